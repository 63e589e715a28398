package app.channel

import network.ApiService
import results.Failure
import results.Result
import results.Success
import java.io.IOException

internal class AccessTokenFetcher(
    private val api: ApiService,
) {
    /**
     * On success the caller gets back the oldAccessToken it passed in, not the refresh response
     * body.
     */
    suspend fun refreshToken(refreshToken: String, oldAccessToken: String): Result {
        val lastResult: Result = try {
            val apiResult = api.refreshToken(refreshToken)
            val response = apiResult.body()
            val raw = apiResult.raw()
            if (raw.isSuccessful && response != null) {
                Success(response)
            } else {
                // A 403 becomes an "auth" failure without reading the error body.
                val errorResult = if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ResultFactory.parseError(apiResult.errorBody())
                }
                errorResult
            }
        } catch (e: IOException) {
            // Only IOException is turned into a result here; any other exception reaches the
            // caller.
            ResultFactory.toErrorResult(e)
        }
        return when (lastResult) {
            is Failure -> Failure(lastResult.reason, lastResult.message, lastResult.errors)
            is Success -> if (n6.d_2.m { lastResult.data != null }) {
                Success(oldAccessToken)
            } else {
                Failure()
            }
        }
    }
}
