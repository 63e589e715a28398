/*
 * Asks the repository client for releases for one platform and subscription id, and returns the
 * boolean in the body's data field as a Result.
 */
package app.channel

import app.result.Failure
import app.result.Result
import app.result.Success

internal class ReleaseFetchJob(
    private val repository: SubscriptionRepository,
    private val platformId: String,
    private val subscriptionId: Int
) {

    suspend fun run(): Result<Boolean> {
        return try {
            val response = repository.client.fetchReleases(platformId, subscriptionId)
            val wrapper = response.body()
            val raw = response.raw()
            if (raw.isSuccessful && wrapper != null) {
                Success(wrapper.data)
            } else {
                // A 403 maps to Failure("auth"). Any other failing status, or a success with a
                // null body, is parsed from errorBody by ErrorMapper.
                val converted = if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(response.errorBody())
                }
                converted
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

}
