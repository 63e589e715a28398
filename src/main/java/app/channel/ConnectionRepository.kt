/*
 * Wraps network calls that fetch a channel config and open or close a channel connection, turning
 * each response into a Success or Failure result. connectChannel runs its steps in order: the
 * connect call, a mapping from failure codes to a ChannelStatus, checks on the returned meta and
 * data, and decoding of the data on the IO dispatcher through FetchChannelConfig. When the summary
 * id is zero or below, it then saves the meta through saveMeta into the channel table.
 */
package app.channel

import api.ApiService
import app.logger.Logger
import app.result.Failure
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.ChannelConfig
import com.evlara.tv.repository.entity.ChannelSummary
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.channel2.ChannelSmart
import app.channel2.ChannelStatus

class ConnectionRepository(
    private val api: ApiService,
    private val database: PandaDatabase,
    @JvmField val store: DomainStorageHolder,
) {

    /**
     * A body counts only when the raw response is successful; otherwise a 403 becomes Failure("auth") and
     * anything else goes to parseError. Every exception becomes an error result.
     */
    suspend fun requestConfig(userId: Long, times: Int) = try {
        val response = api.fetchConfig(userId, times)
        val raw = response.raw()
        response.body()?.takeIf { raw.isSuccessful }?.let { Success(it.data) }
            ?: if (raw.code == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
    } catch (e: Exception) {
        ErrorMapper.toErrorResult(e)
    }

    @Suppress("NestedBlockDepth")
    suspend fun connectChannel(summary: ChannelSummary, smartId: Int): ChannelStatus {
        // tip is appended to the error logs so that each line names the channel id and smartId
        // involved.
        val tip = "id=${summary.id} smartId=$smartId"

        // The when either yields the response body as req or returns early from connectChannel;
        // for example, a Failure with code "007" returns an "expired" status that carries the
        // failure message.
        val req = when (
            val res = try {
                // A smartId of 0 is sent as null rather than 0.
                val response = api.connect(summary.id, smartId.takeIf { it != 0 })
                val raw = response.raw()
                response.body()?.takeIf { raw.isSuccessful }?.let { Success(it) }
                    ?: if (raw.code == 403) {
                        Failure("auth")
                    } else {
                        ErrorMapper.parseError(response.errorBody())
                    }
            } catch (e: Exception) {
                ErrorMapper.toErrorResult(e)
            }
        ) {
            is Success -> res.data
            is Failure -> {
                // "auth" and "005" both map to "auth", "007" and "008" map to "expired", and any
                // code not listed maps to "undefined". Each branch passes 6 as the last argument
                // and no config or meta.
                return when (res.code) {
                    "empty" -> ChannelStatus("unknown", null, null, res.message, 6)
                    "network" -> ChannelStatus("network", null, null, res.message, 6)
                    "canceled" -> ChannelStatus("canceled", null, null, res.message, 6)
                    "auth", "005" -> ChannelStatus("auth", null, null, res.message, 6)
                    "006" -> ChannelStatus("refuse", null, null, res.message, 6)
                    "007", "008" -> ChannelStatus("expired", null, null, res.message, 6)
                    "unknown" -> ChannelStatus("unknown", null, null, res.message, 6)
                    else -> ChannelStatus("undefined", null, null, res.message, 6)
                }
            }
        }

        val con = req.meta
        // When the meta is at its max limit, the method returns before the data is read, with a
        // "device-limit" status that carries the meta but no config.
        if (con.isReachMaxLimit) {
            Logger.tag("ConnectionRepository").error(null, "connect reachMaxLimit $tip")
            return ChannelStatus("device-limit", null, con, null, 10)
        }

        val data = req.data
        if (data == null) {
            Logger.tag("ConnectionRepository").error(null, "线路解码异常 data is null")
            return ChannelStatus("unknown", null, null, null, 14)
        }

        @Suppress("TooGenericExceptionCaught")
        return try {
            // The cast lets FetchChannelConfig run as the block of withContext, so decoding
            // happens on Dispatchers.IO. A null result is logged and returns an "unknown" status
            // from the whole method.
            @Suppress("UNCHECKED_CAST")
            val config = withContext(
                Dispatchers.IO,
                FetchChannelConfig(data, this@ConnectionRepository, null) as suspend CoroutineScope.() -> ChannelConfig?
            ) ?: run {
                Logger.tag("ConnectionRepository").error(null, "线路解码无结果 $tip")
                return ChannelStatus("unknown", null, null, null, 14)
            }

            val status = ChannelStatus("succeed", config, con, null, 8)

            // Only a smart connection (no fixed channel id) stores its meta.
            if (summary.id > 0) {
                return status
            }

            // A failed save is only logged and does not change the "succeed" result. A
            // CancellationException is rethrown so that cancellation still reaches the caller.
            try {
                saveMeta(status)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.tag("ConnectionRepository").error(null, "saveMeta failed $tip")
            }
            status
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.tag("ConnectionRepository").error(null, "线路解码异常 $tip")
            ChannelStatus("unknown", null, null, null, 14)
        }
    }

    suspend fun delayedDisconnect(channelId: Int) {
        // A non-positive channelId makes no call.
        if (channelId <= 0) return
        // Only IOException is caught, so any other exception from disconnect reaches the caller.
        try {
            api.disconnect(channelId)
        } catch (e: IOException) {
            Logger.tag("ConnectionRepository").error(null, "disconnect $e")
        }
    }

    /**
     * Builds a ChannelSmart row from the meta's smart connection fields and the config's gateway,
     * then inserts it. A channel id string that is not a number is stored as 0.
     */
    suspend fun saveMeta(status: ChannelStatus) {
        val config = status.config
        val meta = status.meta

        val channelSmart = ChannelSmart(
            0,
            meta.smartConnectionChannelId.toIntOrNull() ?: 0,
            meta.smartConnectionChannelName,
            meta.smartConnectionChannelFlag,
            config.gateway,
        )
        database.channelDao().insertConnection(channelSmart)
    }
}
