package app.billing

import app.channel.GooglePlaySignInJob
import app.result.Failure
import app.result.Success
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext

suspend fun SubscriptionViewModel.verifyPurchase(purchase: Purchase) {
    val dataSource = billingDataSource

    // The purchase is acknowledged only after the data source accepts its original JSON and
    // signature. A Failure goes to setRequestError instead.
    val result = withContext(dataSource.scope) {
        GooglePlaySignInJob(purchase.originalJson, purchase.signature, dataSource).run()
    }
    if (result is Success) {
        acknowledgePurchase(purchase)
    } else if (result is Failure) {
        setRequestError(result)
    }
}
