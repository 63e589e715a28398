/*
 * Fetches the latest releases for a channel and returns the body's data field wrapped in a Result.
 */
package app.channel

import api.ApiService
import app.result.Failure
import app.result.Result
import app.result.Success

internal class ReleaseApi(
    private val api: ApiService,
) {
    suspend fun fetchLatestReleases(channel: String, limit: Int, customUrl: String): Result<*> {
        return try {
            // An empty customUrl uses the service's fetchLatestReleases with channel and limit.
            // Otherwise a GET is built from the parts: for example, "base" and "news" give
            // "base/api/latest-releases/news", and limit is not sent.
            val rawResult = if (customUrl.isEmpty()) {
                api.fetchLatestReleases(channel, limit)
            } else {
                api.get("$customUrl/api/latest-releases/$channel")
            }
            val envelope = rawResult.body()
            val http = rawResult.raw()
            if (http.isSuccessful && envelope != null) {
                Success(envelope.data)
            } else {
                if (http.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(rawResult.errorBody())
                }
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }
}
