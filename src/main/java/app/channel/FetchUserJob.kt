package app.channel

import results.Failure
import results.Result
import results.Success

internal class FetchUserJob(
    private val repository: SubscriptionRepository
) {

    suspend fun run(): Result {
        return try {
            val result = repository.client.fetchUser()
            val wrapper = result.body()
            val raw = result.raw()
            // A successful status with a null body is handled like any other error.
            if (raw.isSuccessful && wrapper != null) {
                Success(wrapper.data)
            } else {
                if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ResultFactory.parseError(result.errorBody())
                }
            }
        } catch (e: Exception) {
            // Any exception from the call or from parsing becomes an error result.
            ResultFactory.toErrorResult(e)
        }
    }

}
