/*
 * Performs one delayed status query for a login QR token and picks the next step. While waiting it
 * reschedules itself through startLogin. When cancelled it asks for a new QR. When confirmed with
 * a user it posts a login event, publishes a done state and resets the owner.
 */
package app.logging

import app.event.BusEvent
import app.event.EventBusProvider
import app.logger.Logger
import app.result.Failure
import app.result.Success
import com.evlara.tv.repository.entity.LoginQRRequest
import kotlinx.coroutines.delay

internal class LoginQrPoller(
    private val delayMillis: Long,
    private val owner: LoginQrViewModel,
    private val deviceName: String,
    private val qrToken: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        delay(delayMillis)
        val request = LoginQRRequest("10.0.0", deviceName, qrToken)
        val result = owner.dataSource.loginWithQr(request)

        if (result is Success) {
            val info = result.data
            owner.counter = 0

            val user = info.userInformation
            Logger.tag("LoginQRModel")
                .info("query status=${info.status} user is $user")

            if (info.isWaiting) {
                owner.startLogin(5000L, qrToken, deviceName)
            } else if (info.isCancelled) {
                owner.refreshQr(deviceName, false)
            } else if (info.isConfirmed && user != null) {
                EventBusProvider.get().post(BusEvent("login", user))
                owner.setState(QrPollResult("", true, false))
                owner.reset()
            }
        }

        // owner.counter++ yields the old value, so failures seeing 0 through 11 reschedule and the
        // thirteenth consecutive failure, seeing 12, sets error. Any successful query resets the
        // counter to 0 first.
        if (result is Failure) {
            // Retry a limited number of times before reporting the error
            val count = owner.counter++
            if (count < 12) {
                owner.startLogin(5000L, qrToken, deviceName)
            } else {
                owner.error.value = result
            }
        }
    }
}
