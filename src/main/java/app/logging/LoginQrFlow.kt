/*
 * Runs one login QR cycle for the owner view model. It fetches user info while loadingState is
 * true, publishes the QR url, and starts polling with the token. After the wait it requests a
 * fresh QR. A fetch failure goes to owner.error instead.
 */
package app.logging

import app.logger.Logger
import app.result.Failure
import app.result.Success
import kotlinx.coroutines.delay

internal class LoginQrFlow(
    private val owner: LoginQrViewModel,
    private val deviceName: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        owner.loadingState.value = true
        val result = owner.dataSource.fetchUserInfo()
        owner.loadingState.value = false
        when (result) {
            is Success -> {
                val info = result.data
                Logger.tag("LoginQRModel").info("login url is ${info.url}")
                owner.setState(QrPollResult(info.url, false, false))
                // The first poll gets 10000 ms here, while later rounds pass 5000 ms.
                owner.startLogin(10000L, info.token, deviceName)

                // Let the QR code stay valid for a while before requesting a fresh one
                delay(120000L)

                // This refresh runs whether or not the polling has finished.
                owner.refreshQr(deviceName, false)
            }

            is Failure -> {
                owner.error.value = result
            }
        }
    }
}
