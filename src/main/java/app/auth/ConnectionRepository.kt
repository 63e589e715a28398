/*
 * Turns channel API calls into Success or Failure results and connection outcomes. fetchConfig
 * returns the config payload directly. connect asks the API for line data and meta, then checks
 * the device limit, decodes the data with FetchChannelConfig on the IO dispatcher and, for
 * channels whose id is not above zero, stores the connection in the database through
 * saveConnection. API failures are mapped to string status codes on ConnectResult.
 */
package app.auth

import app.api.ApiService
import app.connection.ConnectResult
import app.connection.ConnectionRecord
import app.log.LogFactory
import app.result.Failure
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.ChannelConfig
import com.evlara.tv.repository.entity.ChannelSummary
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HTTP 的业务入口：
 *
 * - 包含 连接节点、解析线路 接口
 * - 包含 解析线路 业务逻辑
 */
class ConnectionRepository(
    private val api: ApiService, private val database: PandaDatabase, private val settings: SettingsStore
) {
    /**
     * A 2xx reply with a null body is not a success: it falls to the last branch and is parsed
     * with its own code, e.g. 200. A 403 goes straight to an "auth" failure before the error body
     * is read, and any thrown exception becomes a failure through errorFromException.
     */
    suspend fun fetchConfig(channelId: Long, smartId: Int) = try {
        val response = api.fetchConfig(channelId, smartId)
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Success(body.data)
        } else if (response.code() == 403) {
            Failure("auth", httpCode = 403)
        } else {
            Failure.from(HttpErrorParser.parseErrorBody(response.errorBody()), response.code())
        }
    } catch (e: Exception) {
        HttpErrorParser.errorFromException(e)
    }

    suspend fun connect(channel: ChannelSummary, smartId: Int): ConnectResult {
        // Identity string used only in the log lines below, e.g. "id=12 smartId=3".
        val cultureInvoke = "id=${channel.id} smartId=$smartId"
        // Only zero is turned into null, so the request omits it; negative ids are passed through
        // unchanged, e.g. 0 becomes null and -1 stays -1.
        val apiSmartId = if (smartId == 0) null else smartId
        val result = try {
            val response = api.connect(channel.id, apiSmartId)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(body)
            } else if (response.code() == 403) {
                Failure("auth", httpCode = 403)
            } else {
                Failure.from(HttpErrorParser.parseErrorBody(response.errorBody()), response.code())
            }
        } catch (e: Exception) {
            HttpErrorParser.errorFromException(e)
        }
        return when (result) {
            is Success -> {
                val (data, meta) = result.data
                // The device-limit flag is checked before the data, so a reply at the limit yields
                // "device-limit" even if it also carries line data.
                if (meta.isReachMaxLimit) {
                    LogFactory.get("ConnectionRepository").warn(message = "connect reachMaxLimit $cultureInvoke")
                    ConnectResult("device-limit", meta = meta)
                } else if (data == null) {
                    LogFactory.get("ConnectionRepository").warn(message = "线路解码异常 data is null")
                    ConnectResult("unknown")
                } else {
                    try {
                        // Decoding runs on Dispatchers.IO with this repository passed in; a null
                        // result and any exception thrown while decoding both end as "unknown".
                        val response: ChannelConfig? = withContext(Dispatchers.IO) {
                            FetchChannelConfig(data, this@ConnectionRepository)()
                        }
                        if (response == null) {
                            LogFactory.get("ConnectionRepository")
                                .warn(message = "线路解码无结果 $cultureInvoke")
                            ConnectResult("unknown")
                        } else {
                            val connectResult = ConnectResult(
                                "succeed", response, meta
                            )
                            // 仅 id 不大于 0 的线路需要保存连接信息
                            if (channel.id <= 0) {
                                // The result was built with a non-null body and meta, which
                                // saveConnection needs because it dereferences both with !!.
                                saveConnection(connectResult)
                            }
                            connectResult
                        }
                    } catch (e: Exception) {
                        LogFactory.get("ConnectionRepository")
                            .warn(message = "线路解码异常 $cultureInvoke")
                        ConnectResult("unknown")
                    }
                }
            }

            else -> {
                // Any result that is not a Success is cast to Failure here. Its code picks the
                // status: "007" and "008" both give "expired", "empty" gives "unknown", and an
                // unlisted code such as "009" gives "undefined"; the failure message is carried
                // over.
                val failure = result as Failure
                // 将接口错误码映射为连接结果状态
                ConnectResult(
                    when (failure.code) {
                        "unknown" -> "unknown"
                        "canceled" -> "canceled"
                        "005" -> "auth"
                        "006" -> "refuse"
                        "007" -> "expired"
                        "008" -> "expired"
                        "auth" -> "auth"
                        "empty" -> "unknown"
                        "network" -> "network"
                        else -> "undefined"
                    },
                    message = failure.message
                )
            }
        }
    }

    /**
     * Ids of zero or below make no request. Only IOException is caught and logged, so any other
     * exception reaches the caller.
     */
    suspend fun disconnect(smartId: Int) {
        if (smartId <= 0) return
        try {
            api.disconnect(smartId)
        } catch (ex: IOException) {
            LogFactory.get("ConnectionRepository").warn(message = "disconnect $ex")
        }
    }

    suspend fun saveConnection(result: ConnectResult) {
        // Both meta and body must be non-null or this throws; a smartId that is not a number is
        // stored as 0, e.g. "abc" becomes 0.
        val meta = result.meta!!
        val connection = ConnectionRecord(
            0,
            meta.smartId.toIntOrNull() ?: 0,
            meta.secret,
            meta.token,
            result.body!!.subscribe
        )
        database.channelDao().insertConnection(connection)
    }
}
