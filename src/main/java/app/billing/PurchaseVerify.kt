/*
 * Sends the purchase's original JSON and signature to GooglePlaySignInJob on the preferences
 * scope, and acknowledges the purchase only after that check succeeds. On failure the result goes
 * to updateState and nothing is acknowledged.
 */
package app.billing

import app.channel.GooglePlaySignInJob
import app.result.Failure
import app.result.Success
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext

/**
 * 校验购买结果，若成功则进行确认操作。
 */
internal suspend fun SubscriptionViewModel.verifyPurchase(purchase: Purchase) {
    val originalJson = purchase.originalJson
    val signature = purchase.signature

    when (val result = withContext(preferences.scope) { GooglePlaySignInJob(originalJson, signature, preferences) }) {
        is Success -> acknowledgePurchase(purchase)
        is Failure -> updateState(result)
    }
}
