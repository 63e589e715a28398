/*
 * Fetches subscription info through the repository client's fetchUser call and turns the response
 * into a Result: the body's data on success, Failure("auth") on 403, and a mapped error otherwise.
 */
package app.channel

import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.repository.entity.SubscriptionInfo

internal class FetchUserJob(
    private val repository: SubscriptionRepository
) {

    suspend fun run(): Result<SubscriptionInfo> {
        return try {
            val result = repository.client.fetchUser()
            val wrapper = result.body()
            val raw = result.raw()
            // A successful status with a null body falls through to the error branch and is parsed
            // from errorBody.
            if (raw.isSuccessful && wrapper != null) {
                Success(wrapper.data)
            } else {
                if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(result.errorBody())
                }
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

}
