/*
 * Signs in with a Google Play purchase by sending the purchase data and signature through the
 * repository client, and maps the response to a Result of UserInfo. On success, an "update"
 * BusEvent carrying that user is posted to the event bus before the result is returned. Failures
 * are returned without any event.
 */
package app.channel

import app.event.BusEvent
import app.event.EventBusProvider
import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.repository.entity.GooglePlayRequest
import com.evlara.tv.repository.entity.UserInfo

internal class GooglePlaySignInJob(
    private val purchaseData: String,
    private val signature: String,
    private val repository: SubscriptionRepository
) {

    suspend fun run(): Result<UserInfo> {
        // The request carries only the purchase data and signature given at construction.
        val request = GooglePlayRequest(
            purchaseData,
            signature
        )
        val outcome = try {
            val response = repository.client.signIn(request)
            val body = response.body()
            val raw = response.raw()
            if (raw.isSuccessful && body != null) {
                Success(body.data)
            } else {
                if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(response.errorBody())
                }
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
        // Only a Success triggers the event, and it is posted outside the try block, after the
        // outcome has been settled.
        if (outcome is Success) {
            EventBusProvider.get().post(BusEvent("update", outcome.data as UserInfo))
        }
        return outcome
    }

}
