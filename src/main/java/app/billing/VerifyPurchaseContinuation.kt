package app.billing

import app.result.Failure
import app.result.Success
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext

suspend fun SubscriptionViewModel.verifyPurchase(purchase: Purchase) {
    val dataSource = billingDataSource

    // The purchase is acknowledged only after the data source accepts its original JSON and
    // signature. A Failure goes to updateState instead.
    val result = withContext(dataSource.scope) {
        dataSource.verifyPurchase(purchase.originalJson, purchase.signature)
    }
    if (result is Success) {
        acknowledgePurchase(purchase)
    } else if (result is Failure) {
        updateState(result)
    }
}
