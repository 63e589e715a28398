/*
 * Performs one delayed account query for a purchase token. Waiting reschedules through
 * pollPurchase with 5000 ms, and cancelled becomes Failure("canceled") in owner.error. Confirmed
 * launches a task that re-syncs user info, posts an update event and marks the session done.
 */
package app.logging

import app.event.BusEvent
import app.event.EventBusProvider
import app.logger.Logger
import app.result.Failure
import app.result.Success
import kotlinx.coroutines.delay

internal class PurchaseQrPoller(
    private val delayMillis: Long,
    private val owner: EventLogger,
    private val token: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        delay(delayMillis)
        val result = owner.sink.fetchAccount(token)
        if (result is Success) {
            val info = result.data
            Logger.tag("PurchaseQRModel").info("query status=${info.status}")
            // Resetting here means only consecutive failed queries count toward the retry limit.
            owner.count = 0

            if (info.isWaiting) {
                owner.pollPurchase(token, 5000L)
            } else if (info.isCancelled) {
                owner.error.value = Failure("canceled")
            } else if (info.isConfirmed) {
                // If the sync does not succeed, nothing is posted and the session stays not-done.
                owner.launchTask {
                    val user = owner.scope.syncUserInfo(false)
                    if (user is Success) {
                        val newInfo = user.data
                        EventBusProvider.get().post(BusEvent("update", newInfo))
                        owner.setState(QrSession("", true))
                    }
                }
            }
        } else if (result is Failure) {
            // Retry a limited number of times before reporting the error
            val count = owner.count++
            if (count < 12) {
                // The old value is compared, so 12 retries happen before the error is reported.
                owner.pollPurchase(token, 5000L)
            } else {
                Logger.tag("PurchaseQRModel").warn(null, "查询异常超过最大次数")
                owner.error.value = result
            }
        }
    }
}
