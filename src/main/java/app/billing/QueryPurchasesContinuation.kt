/*
 * Recovers a paid subscription that was never acknowledged. After the loading guard, it checks
 * that the Play Store package is present, connects the billing client and queries owned
 * subscriptions. It then passes the first unacknowledged purchase to consumePurchase. Every other
 * path ends in a user message or in handleBillingError.
 */
package app.billing

import android.content.pm.PackageManager
import android.os.Build
import app.logger.Logger
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.flow.update
import util.logBillingCall
import util.logBillingResult

suspend fun SubscriptionViewModel.recoverPurchases() {
    val origin = this
    if (origin.stateFlow.value.loading) return
    origin.stateFlow.update { it.copy(loading = true) }

    // Billing needs the Google Play Store to be installed
    val androidContext = origin.application
    // A null application counts as missing. getPackageInfo throws when the package is not
    // installed, and runCatching turns that into false.
    val exists = androidContext != null && runCatching {
        // API 28 and above use GET_SIGNING_CERTIFICATES. Older releases only have the deprecated
        // GET_SIGNATURES flag.
        val flags = if (Build.VERSION.SDK_INT >= 28) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            @Suppress("DEPRECATION")
            PackageManager.GET_SIGNATURES
        }
        androidContext.packageManager.getPackageInfo("com.android.vending", flags)
    }.isSuccess

    if (!exists) {
        origin.stateFlow.update { it.copy(loading = false, userMessage = UiMarker.playStoreMissingMarker) }
        return
    }

    val billingClient = origin.billingClient
    val resp = origin.connectBillingClient(billingClient)
    logBillingCall(resp, "startConnection")

    when (resp.responseCode) {
        BillingResponseCode.OK -> {
            // This is the suspending KTX form, so the result pairs a BillingResult with the
            // purchase list.
            val result = origin.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build()
            )
            logBillingResult(
                result.billingResult,
                "Recover-queryPurchasesAsync",
                "size=${result.purchasesList.size}"
            )

            when (result.billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    val list = result.purchasesList

                    // Only the first unacknowledged purchase is used. With two such purchases, the
                    // second is ignored in this call.
                    val filtered = list.filterNot {
                        it.isAcknowledged
                    }
                    val holder = filtered.firstOrNull()?.orderId

                    Logger.tag("SubscriptionViewModel").info("found purchase=$holder")

                    val purchase = filtered.firstOrNull()

                    if (purchase == null) {
                        origin.stateFlow.update { it.copy(loading = false, userMessage = UiMarker.orderNotFoundMarker) }
                    } else if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                        origin.stateFlow.update { it.copy(loading = false, userMessage = UiMarker.unpaidOrderMarker) }
                    } else {
                        origin.consumePurchase(purchase)
                    }
                }

                else -> origin.handleBillingError(result.billingResult)
            }
        }

        else -> origin.handleBillingError(resp)
    }
}
