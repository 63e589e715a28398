/*
 * Looks for a Play Store subscription purchase that is not yet acknowledged and passes it to
 * handlePurchase. It first checks that the Play Store app is installed. It then turns the
 * callback-based startConnection into a suspend call through a CompletableDeferred and queries
 * "subs" purchases. Each exit either sets loading to false with a UiMarker message or hands the
 * BillingResult to handleBillingError.
 */
package app.billing

import app.billinglog.BillingLogs
import app.logging.LoggerFactory
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.update

/**
 * 恢复已有购买，解决待处理事务。
 */
internal suspend fun SubscriptionViewModel.restorePurchases() {
    if (stateFlow.value.loading) return

    stateFlow.update { it.copy(loading = true) }

    // A null application counts as no Play Store. getPackageInfo throws for a package that is not
    // installed; runCatching turns that into false.
    val hasVending = application?.let {
        val flags = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) 
            android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES 
        else 
            android.content.pm.PackageManager.GET_SIGNATURES
        runCatching { 
            it.packageManager.getPackageInfo("com.android.vending", flags) 
        }.isSuccess 
    } ?: false

    if (!hasVending) {
        stateFlow.update { it.copy(loading = false, userMessage = UiMarker.playStoreMissingMarker) }
        return
    }

    val connection = CompletableDeferred<BillingResult>()
    getBillingClient().startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            connection.complete(result)
        }

        override fun onBillingServiceDisconnected() {}
    })
    // Suspends until onBillingSetupFinished completes the deferred. Any response code other than 0
    // (OK) ends the restore here.
    val billingResult = connection.await()
    BillingLogs.logResult(billingResult, "startConnection")
    if (billingResult.responseCode != 0) {
        handleBillingError(billingResult)
        return
    }

    val purchasesResult = getBillingClient().queryPurchasesAsync("subs")
    val result = purchasesResult.billingResult
    val purchases = purchasesResult.purchasesList
    BillingLogs.logResultDetail(result, "Recover-queryPurchasesAsync", "size=${purchases.size}")

    if (purchasesResult.billingResult.responseCode == 0) {
        // Only the first unacknowledged purchase is used. If the list is empty or every purchase
        // is acknowledged, the user sees orderNotFoundMarker.
        val purchase = purchases.firstOrNull { !it.isAcknowledged }
        LoggerFactory.getLogger("SubscriptionViewModel").info("found purchase=${purchase?.orderId}")

        if (purchase == null) {
            stateFlow.update { it.copy(loading = false, userMessage = UiMarker.orderNotFoundMarker) }
            return
        }

        // Only PURCHASED is handled; pending and other states just report unpaidOrderMarker.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            handlePurchase(purchase)
        } else {
            stateFlow.update { it.copy(loading = false, userMessage = UiMarker.unpaidOrderMarker) }
        }
    } else {
        handleBillingError(purchasesResult.billingResult)
    }
}
