/*
 * Wraps the logger-list fetch and the log-file upload in Success or Failure results. Both take the
 * same steps: a body counts only on a successful raw response, a 403 becomes Failure("auth"),
 * other codes go to ErrorMapper.parseError, and an exception becomes an error result through
 * ErrorMapper.toErrorResult.
 */
package app.channel

import api.ApiService
import com.evlara.tv.repository.entity.LoggerFileInfo
import app.result.Failure
import app.result.Success

class LoggerRepository(
    private val api: ApiService,
) {

    suspend fun fetchLoggerList() = try {
        val response = api.fetchLoggerList()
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

    suspend fun uploadLoggerFile(request: LoggerFileInfo) = try {
        val response = api.uploadLoggerFile(request)
        val raw = response.raw()
        // The body is only checked for presence; its content is dropped, and Success carries Unit.
        response.body()?.takeIf { raw.isSuccessful }?.let { Success(Unit) }
            ?: if (raw.code == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
    } catch (e: Exception) {
        ErrorMapper.toErrorResult(e)
    }
}
