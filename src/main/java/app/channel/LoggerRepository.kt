package app.channel

import api.ApiService
import com.evlara.tv.repository.entity.LoggerFileInfo
import java.io.IOException
import result.Failure
import result.Success

class LoggerRepository(
    private val api: ApiService,
) {

    suspend fun fetchLoggerList() = try {
        val response = api.fetchLoggerList()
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

    /**
     * The response body is not returned; success carries Unit.
     */
    suspend fun uploadLoggerFile(request: LoggerFileInfo) = try {
        val response = api.uploadLoggerFile(request)
        val raw = response.a
        response.b?.takeIf { raw.c() }?.let { Success(Unit) }
            ?: if (raw.t == 403) {
                Failure("auth")
            } else {
                ResultFactory.parseError(response.c)
            }
    } catch (e: IOException) {
        ResultFactory.toErrorResult(e)
    }
}
