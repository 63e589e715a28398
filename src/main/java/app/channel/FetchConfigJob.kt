/*
 * Fetches package configuration through the repository's client, always passing true, and returns
 * the list of PackageInfo from the body's data field as a Result.
 */
package app.channel

import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.repository.entity.PackageInfo

internal class FetchConfigJob(
    private val repository: SubscriptionRepository
) {

    suspend fun run(): Result<List<PackageInfo>> {
        return try {
            val configResult = repository.client.fetchConfig(true)
            val wrapper = configResult.body()
            val raw = configResult.raw()
            if (raw.isSuccessful && wrapper != null) {
                Success(wrapper.data)
            } else {
                // 403 -> auth
                if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(configResult.errorBody())
                }
            }
        } catch (e: Exception) {
            // Exceptions from the call or from reading the response are caught here and converted,
            // so run returns a Result instead of throwing.
            ErrorMapper.toErrorResult(e)
        }
    }

}
