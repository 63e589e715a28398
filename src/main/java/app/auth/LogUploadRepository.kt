/*
 * Wraps the two log-upload API calls into Success or Failure results. fetchUploadToken returns the
 * token payload and turns any exception into a failure. uploadLogFile sends the file info and
 * reports only whether it worked. Both map 403 to an "auth" failure and parse other error bodies
 * with the reply's status code.
 */
package app.auth

import app.api.ApiService
import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.repository.entity.LoggerFileInfo
import java.io.IOException

class LogUploadRepository(private val api: ApiService) {
    suspend fun fetchUploadToken() = try {
        val response = api.fetchUploadToken()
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

    /**
     * The request and the response reading are guarded separately, and each catches only
     * IOException; other exceptions propagate. On success the body is only checked for null and no
     * data is returned.
     */
    suspend fun uploadLogFile(info: LoggerFileInfo): Result<Unit> {
        val response = try {
            api.uploadLogFile(info)
        } catch (e: IOException) {
            return HttpErrorParser.errorFromException(e)
        }
        return try {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(Unit)
            } else if (response.code() == 403) {
                Failure("auth", httpCode = 403)
            } else {
                Failure.from(HttpErrorParser.parseErrorBody(response.errorBody()), response.code())
            }
        } catch (e: IOException) {
            HttpErrorParser.errorFromException(e)
        }
    }
}
