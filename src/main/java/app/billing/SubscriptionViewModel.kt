/*
 * Drives Google Play subscription purchases for a screen. It publishes a UiState through a
 * StateFlow and replaces the shown package items with offers fetched live from Play. It also
 * prepares a billing flow that the UI later runs with an Activity. One lazily built BillingClient
 * serves every call: connectBillingClient serialises connection attempts, and queryProductDetails
 * and queryActivePurchase turn Play callbacks into suspend results. launchPurchase runs in a fixed
 * order: check that the store package is installed, check the googlePlay flag, connect, query
 * subscriptions, fetch product details, re-select and compare the offer, then publish a launch
 * lambda. Purchase updates come back through the client listener, which routes each purchase to
 * consumePurchase and any failure to handleBillingError.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.evlara.tv.repository.entity.PackageInfo
import com.evlara.tv.repository.entity.UserInfo
import app.channel.AccountRepository
import app.channel.SubscriptionRepository
import app.logger.Logger
import app.result.Failure
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import util.logBillingCall
import util.logBillingResult
import util.withBillingConnection

private const val TAG = "SubscriptionViewModel"

class SubscriptionViewModel(
    val application: Application,
    val accountRepository: AccountRepository,
    val billingDataSource: SubscriptionRepository,
) : ViewModel() {
    lateinit var pendingToken: String

    /**
     * Mutable source of the UI state; every write uses update, which applies its lambda
     * atomically, so writes from coroutines and from billing callbacks don't overwrite each other.
     */
    val stateFlow = MutableStateFlow(UiState(false, true, true, emptyList(), null, null))

    val state = stateFlow.asStateFlow()

    /**
     * Guards only connectBillingClient, so two callers never start a connection at the same time.
     */
    private val mutex = Mutex()

    /**
     * Built on first access and shared by all queries, connections and the launch lambda; the
     * listener receives purchase updates after a billing flow ends.
     */
    val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(application)
            .setListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    purchases.forEach { purchase -> consumePurchase(purchase) }
                } else {
                    handleBillingError(billingResult)
                }
            }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    init {
        // Package loading starts as soon as the ViewModel is created, in viewModelScope, so it is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            loadPackages()
        }
    }

    suspend fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
        // The acknowledge result is only logged; the state gets the paid marker once the call
        // returns, whatever the response code.
        val billingResult = billingClient.acknowledgePurchase(params.build())
        logBillingCall(billingResult, "acknowledgePurchase")
        stateFlow.update { data ->
            data.copy(loading = false, userMessage = UiMarker.paySucceededMarker)
        }
    }

    fun setRequestError(error: Failure) {
        // Wraps the repository Failure in ApiError so the UI shows it like any other message and
        // loading ends.
        stateFlow.update { data ->
            data.copy(loading = false, userMessage = ApiError(error))
        }
    }

    suspend fun loadPackages(items: List<SubscriptionItem>) {
        // Only Play-enabled items with a non-blank sku are queried, and distinct drops repeats, so
        // two items with sku "a" produce one product request.
        val googlePlayPackages = items.filter { item ->
            item.item.googlePlay && !item.item.sku.isBlank()
        }
        val productIds = googlePlayPackages.map { item ->
            item.item.sku
        }.distinct()
        // Returns without touching state when nothing qualifies or, below, when the store package
        // is absent.
        if (productIds.isEmpty()) return
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
        // getPackageInfo throws when the package isn't installed, so a successful call means it is
        // present.
        val playStoreInstalled = runCatching {
            application.packageManager.getPackageInfo("com.android.vending", flags)
        }.isSuccess
        if (!playStoreInstalled) return
        val productDetailsList = withBillingConnection(
            { connectBillingClient(billingClient) },
            { queryProductDetails(productIds).productDetailsList },
        )
        // A null list leaves the state unchanged.
        if (productDetailsList != null) {
            // If Play returned two details with the same productId, the later one wins.
            val products = productDetailsList.associateBy { it.productId }
            // package id -> (current item, item with the selected offer)
            val packageDetails: Map<Long, Pair<SubscriptionItem, SubscriptionItem>> = googlePlayPackages.mapNotNull { item ->
                val productDetails = products[item.item.sku] ?: return@mapNotNull null
                val pkg = item.item
                val selectedOffer = OfferSelector.selectOffer(
                    productDetails,
                    pkg,
                    null,
                ) ?: return@mapNotNull null
                val offer = selectedOffer.quote
                // The new item carries the selected quote, and its lambda launches activatePackage
                // with that same quote.
                pkg.id to (item to SubscriptionItem(pkg, offer) {
                    viewModelScope.launch { activatePackage(pkg, offer) }
                })
            }.toMap()
            if (packageDetails.isEmpty()) return
            // The swap happens only while content is visible and the state still holds the exact
            // instance that was queried (===). If the list was rebuilt in the meantime, the stale
            // result is dropped instead of overwriting newer items.
            stateFlow.update { data ->
                if (data.contentVisible) {
                    data.copy(packages = data.packages.map { item ->
                        val update = packageDetails[item.item.id]
                        if (update != null && update.first === item) update.second else item
                    })
                } else {
                    data
                }
            }
        }
    }

    suspend fun launchPurchase(
        userInfo: UserInfo,
        packageInfo: PackageInfo,
        offer: PlaySubscriptionOffer?,
    ) {
        Logger.tag(TAG).info("purchase $packageInfo")
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
        val playStoreInstalled = runCatching {
            application.packageManager.getPackageInfo("com.android.vending", flags)
        }.isSuccess
        // Both early exits end loading and show a marker without touching the billing client.
        if (!playStoreInstalled) {
            stateFlow.update { data -> data.copy(loading = false, userMessage = UiMarker.playStoreMissingMarker) }
            return
        }
        if (!packageInfo.googlePlay) {
            stateFlow.update { data -> data.copy(loading = false, userMessage = UiMarker.notSupportedMarker) }
            return
        }
        val billingResult = connectBillingClient(billingClient)
        logBillingCall(billingResult, "startConnection")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(billingResult)
            return
        }
        // Only the response code is checked; an auto-renewing purchase of the same sku is logged
        // but does not stop the flow.
        val runningPlans = queryActivePurchase(packageInfo)
        if (runningPlans.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(runningPlans)
            return
        }
        val productDetailsResult = queryProductDetails(listOf(packageInfo.sku))
        val billingResult2 = productDetailsResult.billingResult
        if (billingResult2.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(billingResult2)
            return
        }
        val productDetails =
            productDetailsResult.productDetailsList.firstOrNull { it.productId == packageInfo.sku }
        val selectedOffer = if (productDetails != null) {
            OfferSelector.selectOffer(
                productDetails,
                packageInfo,
                offer,
            )
        } else {
            null
        }
        // The shown offer is still valid when it matches the one Google Play returns now.
        val offerUnchanged = if (selectedOffer != null) {
            val newOffer = selectedOffer.quote
            val phases = newOffer.phases
            if (offer != null) {
                offer.basePlanId == newOffer.basePlanId && offer.offerId == newOffer.offerId &&
                    offer.phases.map { it.terms } == phases.map { it.terms }
            } else {
                // With no shown offer, the package's own terms must match a single-phase offer.
                // For example, currency " usd " equals "USD" after trim and ignoreCase, and a
                // price of 4.99 equals 4.990 because BigDecimal compareTo ignores scale.
                val period = OfferSelector.toSubscriptionPeriod(packageInfo)
                period != null && phases.size == 1 &&
                    period.hasSameDuration(newOffer.firstPhase().terms.period) &&
                    packageInfo.currency.trim().equals(newOffer.firstPhase().terms.currencyCode, ignoreCase = true) &&
                    packageInfo.price.toBigDecimal().compareTo(newOffer.firstPhase().terms.priceAmount()) == 0
            }
        } else {
            false
        }
        // When the offer changed, the item is rebuilt with the fresh quote (or none), an error
        // message is shown and no billing flow is prepared. If both offers are null, control falls
        // through to the unknown-error exit below.
        if (!offerUnchanged && (selectedOffer != null || offer != null)) {
            stateFlow.update { data ->
                data.copy(
                    loading = false,
                    packages = data.packages.map { item ->
                        if (item.item == packageInfo) {
                            val newOffer = selectedOffer?.quote
                            SubscriptionItem(packageInfo, newOffer) {
                                viewModelScope.launch { activatePackage(packageInfo, newOffer) }
                            }
                        } else {
                            item
                        }
                    },
                    userMessage = UiMarker.unknownErrorMarker,
                )
            }
            return
        }
        // Reached when details or an offer are missing with nothing to refresh, for example when
        // Play returned no detail for this sku.
        if (productDetails == null || selectedOffer == null) {
            showUnknownError()
            return
        }
        // The shown item had no offer but matched, so it is given the quote about to be bought.
        // loading stays as it is here and is cleared by the update below.
        if (offer == null) {
            stateFlow.update { data ->
                data.copy(packages = data.packages.map { item ->
                    if (item.item == packageInfo) {
                        val newOffer = selectedOffer.quote
                        SubscriptionItem(packageInfo, newOffer) {
                            viewModelScope.launch { activatePackage(packageInfo, newOffer) }
                        }
                    } else {
                        item
                    }
                })
            }
        }

        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(
                    productDetails
                ).setOfferToken(selectedOffer.token).build()
            )
        ).setObfuscatedAccountId(userInfo.id.toString())
        val flowParams = params.build()
        // The flow is not launched here: the state holds a lambda that the UI calls with an
        // Activity.
        stateFlow.update { data ->
            data.copy(loading = false, billingFlowLaunch = { activity: Activity ->
                billingClient.launchBillingFlow(activity, flowParams)
            })
        }
    }

    override fun onCleared() {
        // Releases the shared client's connection when the ViewModel goes away.
        billingClient.endConnection()
    }

    // Only one connection attempt at a time; an already connected client reports OK.
    suspend fun connectBillingClient(client: BillingClient): BillingResult = mutex.withLock {
        // A ready client gets a synthetic OK result, so callers can treat connect as idempotent.
        if (client.isReady) {
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        } else {
            val deferred = CompletableDeferred<BillingResult>()
            // The mutex stays held while awaiting setup, so a second caller waits and then finds
            // isReady true.
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    deferred.complete(billingResult)
                }

                // Disconnects are not handled here; the next connect call sees isReady false and
                // starts a new connection.
                override fun onBillingServiceDisconnected() = Unit
            })
            deferred.await()
        }
    }

    fun consumePurchase(purchase: Purchase) {
        Logger.tag(TAG).info("consumePurchase ${purchase.originalJson}")
        // Any state other than PURCHASED, such as PENDING, is shown as cancelled.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Logger.tag(TAG).warn(null, "handlePurchase purchase cancelled(${purchase.purchaseState})")
            setStateCancelled()
        } else if (!purchase.isAcknowledged) {
            // The server verifies the purchase first; it is acknowledged only once accepted.
            viewModelScope.launch {
                verifyPurchase(purchase)
            }
        } else {
            // An already acknowledged purchase arriving here is treated as an error rather than
            // granted again.
            Logger.tag(TAG).warn(null, "subscription error, order was consumed")
            showUnknownError()
        }
    }

    fun handleBillingError(billingResult: BillingResult) {
        // A user cancel shows the cancelled marker; every other code is passed to the UI as
        // GoogleError with its raw value.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            setStateCancelled()
        } else {
            stateFlow.update { data ->
                data.copy(loading = false, userMessage = GoogleError(billingResult.responseCode))
            }
        }
    }

    fun showUnknownError() {
        stateFlow.update { data ->
            data.copy(loading = false, userMessage = UiMarker.unknownErrorMarker)
        }
    }

    fun setStateCancelled() {
        stateFlow.update { data ->
            data.copy(loading = false, userMessage = UiMarker.cancelledMarker)
        }
    }

    suspend fun queryActivePurchase(packageInfo: PackageInfo): BillingResult {
        val sku = packageInfo.sku
        // Queries all subscription purchases; the sku is used only to pick one to log.
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        )
        logBillingResult(result.billingResult, "queryPurchasesAsync", "size=${result.purchasesList.size}")
        val purchase = result.purchasesList.firstOrNull { purchase -> purchase.isAutoRenewing && purchase.products.contains(sku) }
        if (purchase != null) {
            Logger.tag(TAG).warn(null, "current sku is pending purchase=${purchase.originalJson}")
        }
        return result.billingResult
    }

    suspend fun queryProductDetails(productIds: List<String>): ProductDetailsQueryResult {
        val products: List<Product> = productIds.map { productId ->
            Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        val deferred = CompletableDeferred<ProductDetailsQueryResult>()
        // The callback result is bridged through a CompletableDeferred, and the coroutine suspends
        // on await until Play answers.
        billingClient.queryProductDetailsAsync(params) { billingResult, queryResult ->
            deferred.complete(
                ProductDetailsQueryResult(billingResult, queryResult.productDetailsList, queryResult.unfetchedProductList)
            )
        }
        val result = deferred.await()
        logBillingResult(
            result.billingResult,
            "queryProductDetails",
            "requested=${products.size} fetched=${result.productDetailsList.size} unfetched=${result.unfetchedProductList.size}",
        )
        // Unfetched products are only logged, under a separate tag; the caller gets the same
        // result either way.
        if (result.unfetchedProductList.isEmpty()) {
            return result
        }
        val ids = result.unfetchedProductList.joinToString { it.productId }
        Logger.tag("GoogleBilling").info("queryProductDetails: unfetchedProducts=[$ids]")
        return result
    }
}
