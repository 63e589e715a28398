/*
 * Starts a purchase QR session. It asks owner.sink to verify the purchase; on success it shows the
 * url in a not-done QrSession and passes the token to pollPurchase with 10000 ms. Otherwise it
 * stores the failure in owner.error.
 */
package app.logging

import app.logger.Logger
import app.result.Failure
import app.result.Success

internal class PurchaseQrFlow(
    private val owner: EventLogger,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val result = owner.sink.verifyPurchase()
        if (result is Success) {
            val info = result.data
            Logger.tag("PurchaseQRModel").info("login url is ${info.url}")
            owner.setState(QrSession(info.url, false))
            owner.pollPurchase(info.token, 10000L)
        } else if (result is Failure) {
            owner.error.value = result
        }
    }
}
