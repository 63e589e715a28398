package app.logging

import app.log.LoggerFactory
import app.result.Failure
import app.result.Success

internal class PurchaseQrFlow(
    private val owner: PurchaseQrViewModel,
) {

    /**
     * A result that is neither Success nor Failure leaves both state and error untouched.
     */
    internal suspend operator fun invoke() {
        val result = owner.billingRepository.verifyPurchase()
        if (result is Success) {
            val info = result.value
            LoggerFactory.getLogger("PurchaseQRModel").info("login url is ${info.url}")
            owner.setState(QrSession(info.url, false))
            // The first poll is given 10000 ms, and later polls use 5000 ms.
            owner.startPolling(info.token, 10000L)
        } else if (result is Failure) {
            owner.error.value = result
        }
    }
}
