package app.channel

import api.ApiService
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.ChannelSummary
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.ln
import app.channel2.ChannelSmart
import app.channel2.ChannelStatus
import result.Failure
import result.Success

class ConnectionRepository(
    private val api: ApiService,
    private val database: PandaDatabase,
    private val store: DomainStorageHolder,
) {

    /**
     * A body counts only when raw.c() holds; otherwise raw.t of 403 becomes Failure("auth") and
     * anything else goes to parseError. Every exception becomes an error result.
     */
    suspend fun requestConfig(userId: Long, userDay: Int) = try {
        val response = api.fetchConfig(userId, userDay)
        val raw = response.a
        response.b?.takeIf { raw.c() }?.let { Success(it.data) }
            ?: if (raw.t == 403) {
                Failure("auth")
            } else {
                ResultFactory.parseError(response.c)
            }
    } catch (e: Exception) {
        ResultFactory.toErrorResult(e)
    }

    @Suppress("NestedBlockDepth")
    suspend fun connectChannel(summary: ChannelSummary, userDay: Int): ChannelStatus {
        val tip = "id=${summary.id} smartId=$userDay"

        val req = when (
            val res = try {
                // A userDay of 0 is sent as null rather than 0.
                val response = api.connect(summary.id, userDay.takeIf { it != 0 })
                val raw = response.a
                response.b?.takeIf { raw.c() }?.let { Success(it) }
                    ?: if (raw.t == 403) {
                        Failure("auth")
                    } else {
                        ResultFactory.parseError(response.c)
                    }
            } catch (e: IOException) {
                // Only IOException is turned into a result here; any other exception leaves
                // connectChannel.
                ResultFactory.toErrorResult(e)
            }
        ) {
            is Success -> res.value
            is Failure -> {
                // Unlisted failure codes fall through to "undefined"; "005" counts as auth and
                // "007"/"008" as expired.
                return when (res.code) {
                    "empty" -> ChannelStatus("unknown", message = res.message)
                    "network" -> ChannelStatus("network", message = res.message)
                    "canceled" -> ChannelStatus("canceled", message = res.message)
                    "auth", "005" -> ChannelStatus("auth", message = res.message)
                    "006" -> ChannelStatus("refuse", message = res.message)
                    "007", "008" -> ChannelStatus("expired", message = res.message)
                    "unknown" -> ChannelStatus("unknown", message = res.message)
                    else -> ChannelStatus("undefined", message = res.message)
                }
            }
        }

        val con = req.meta
        // The device limit is checked before the data, so it wins even when data is present.
        if (con.reachMaxLimit) {
            "ConnectionRepository".ln().e(null, "connect reachMaxLimit $tip")
            return ChannelStatus("device-limit", meta = con)
        }

        val data = req.data
        if (data == null) {
            "ConnectionRepository".ln().e(null, "线路解码异常 data is null")
            return ChannelStatus("unknown")
        }

        @Suppress("TooGenericExceptionCaught")
        return try {
            val config = withContext(Dispatchers.IO) {
                decodeChannelConfig(data)
            } ?: run {
                "ConnectionRepository".ln().e(null, "线路解码无结果 $tip")
                // Returns from connectChannel itself, not just from run.
                return ChannelStatus("unknown")
            }

            val status = ChannelStatus("succeed", config, con)

            // Only a smart connection (no fixed channel id) stores its meta.
            if (summary.id > 0) {
                return status
            }

            saveMeta(status)
            status
        } catch (e: Exception) {
            "ConnectionRepository".ln().e(null, "线路解码异常 $tip")
            ChannelStatus("unknown")
        }
    }

    suspend fun delayedDisconnect(deviceId: Int) {
        // A non-positive deviceId makes no call.
        if (deviceId <= 0) return
        try {
            api.disconnect(deviceId)
        } catch (e: IOException) {
            "ConnectionRepository".ln().e(null, "disconnect $e")
        }
    }

    suspend fun saveMeta(status: ChannelStatus) {
        val config = status.config
        val meta = status.meta

        val channelSmart = ChannelSmart(
            sid = 0,
            id = meta.smartConnectionChannelId.toIntOrNull() ?: 0,
            name = meta.smartConnectionChannelName,
            countryFlag = meta.smartConnectionChannelFlag,
            gateway = config.gateway,
        )
        database.str().saveMeta(channelSmart)
    }
}
