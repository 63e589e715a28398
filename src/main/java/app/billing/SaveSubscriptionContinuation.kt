/*
 * Sends a purchase's product id and token to the billing data source on its scope, guarded by
 * uiState's isLoading flag. Success sets the status to SUBSCRIPTION_SAVED, while a Failure goes to
 * updateState.
 */
package app.billing

import app.result.Failure
import app.result.Success
import com.evlara.tv.repository.entity.SubscriptionInfo
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SubscriptionViewModel.saveSubscription(info: SubscriptionInfo) {
    val origin = this
    if (origin.uiState.value.isLoading) return
    origin.uiState.update { it.copy(isLoading = true) }

    val dataSource = origin.billingDataSource

    val result = withContext(dataSource.scope) {
        dataSource.saveSubscription(info.productId, info.purchaseToken)
    }
    if (result is Success) {
        origin.uiState.update { it.copy(isLoading = false, status = BillingStatus.SUBSCRIPTION_SAVED) }
    } else if (result is Failure) {
        origin.updateState(result)
    }
}
