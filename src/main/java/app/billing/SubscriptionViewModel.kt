package app.billing

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiError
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
import app.auth.AuthRepository
import app.auth.SessionHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import util.logBillingCall
import util.logBillingResult
import util.withBillingConnection

private const val TAG = "SubscriptionViewModel"

class SubscriptionViewModel(
    val application: Application,
    val authRepository: AuthRepository,
    val session: SessionHolder,
) : ViewModel() {
    lateinit var pendingToken: String

    private val stateFlow = MutableStateFlow(SubscriptionState(false, true, true, emptyList(), null, null))

    val state = stateFlow.asStateFlow()

    private val mutex = Mutex()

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
        viewModelScope.launch {
            val userInfo = authRepository.getUserInfo(session.authToken)
            if (userInfo == null) return@launch
            val items = userInfo.packages.mapTo(ArrayList()) { pkg ->
                PackageDetail(pkg, null) { user: UserInfo ->
                    viewModelScope.launch { launchPurchase(user, pkg, null) }
                }
            }
            stateFlow.update { data ->
                data.copy(packages = items)
            }
            loadPackages(items)
        }
    }

    suspend fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
        val billingResult = billingClient.acknowledgePurchase(params.build())
        logBillingCall(billingResult, "acknowledgePurchase")
        stateFlow.update { data ->
            data.copy(status = StateAction.Acknowledged)
        }
    }

    fun setRequestError(error: ApiError) {
        stateFlow.update { data ->
            data.copy(status = RequestError(error))
        }
    }

    private suspend fun loadPackages(items: ArrayList<PackageDetail>) {
        val googlePlayPackages = items.filter { item ->
            item.packageInfo.googlePlay && !item.packageInfo.productId.isBlank()
        }
        val productIds = googlePlayPackages.map { item ->
            item.packageInfo.productId
        }.distinct()
        if (productIds.isEmpty()) return
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
        val playStoreInstalled = runCatching {
            application.packageManager.getPackageInfo("com.android.vending", flags)
        }.isSuccess
        if (!playStoreInstalled) return
        val productDetailsList = withBillingConnection(
            { connectBillingClient(billingClient) },
            { queryProductDetails(productIds).productDetailsList },
        )
        if (productDetailsList != null) {
            val products = productDetailsList.associateBy { it.productId }
            // package id -> (current item, item with the selected offer)
            val packageDetails: Map<Long, Pair<PackageDetail, PackageDetail>> = googlePlayPackages.mapNotNull { item ->
                val productDetails = products[item.packageInfo.productId] ?: return@mapNotNull null
                val pkg = item.packageInfo
                val selectedOffer = OfferSelector.selectOffer(
                    productDetails = productDetails,
                    packageInfo = pkg,
                    offer = null,
                ) ?: return@mapNotNull null
                val offer = selectedOffer.offer
                pkg.id to (item to PackageDetail(pkg, offer) { user: UserInfo ->
                    viewModelScope.launch { launchPurchase(user, pkg, offer) }
                })
            }.toMap()
            if (packageDetails.isEmpty()) return
            stateFlow.update { data ->
                if (data.showPackages) {
                    data.copy(packages = data.packages.map { item ->
                        val update = packageDetails[item.packageInfo.id]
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
        Logger.d(TAG).log("purchase $packageInfo")
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
        val playStoreInstalled = runCatching {
            application.packageManager.getPackageInfo("com.android.vending", flags)
        }.isSuccess
        if (!playStoreInstalled) {
            stateFlow.update { data -> data.copy(status = StateAction.NotInstalled) }
            return
        }
        if (!packageInfo.googlePlay) {
            stateFlow.update { data -> data.copy(status = StateAction.NotRenewable) }
            return
        }
        val billingResult = connectBillingClient(billingClient)
        logBillingCall(billingResult, "startConnection")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(billingResult)
            return
        }
        val runningPlans = queryActivePurchase(packageInfo)
        if (runningPlans.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(runningPlans)
            return
        }
        val productDetailsResult = queryProductDetails(listOf(packageInfo.productId))
        val billingResult2 = productDetailsResult.billingResult
        if (billingResult2.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(billingResult2)
            return
        }
        val productDetails =
            productDetailsResult.productDetailsList.firstOrNull { it.productId == packageInfo.productId }
        val selectedOffer = if (productDetails != null) {
            OfferSelector.selectOffer(
                productDetails = productDetails,
                packageInfo = packageInfo,
                offer = offer,
            )
        } else {
            null
        }
        // The shown offer is still valid when it matches the one Google Play returns now.
        val offerUnchanged = if (selectedOffer != null) {
            val newOffer = selectedOffer.offer
            val phases = newOffer.pricingPhases
            if (offer != null) {
                offer.basePlanId == newOffer.basePlanId && offer.offerId == newOffer.offerId &&
                    offer.pricingPhases.map { it.pricingPhase } == phases.map { it.pricingPhase }
            } else {
                val period = OfferSelector.expectedPeriod(packageInfo)
                period != null && phases.size == 1 &&
                    period.matches(newOffer.firstPhase.pricingPhase.billingPeriod) &&
                    packageInfo.currency.trim().equals(newOffer.firstPhase.pricingPhase.currencyCode, ignoreCase = true) &&
                    packageInfo.price.compareTo(newOffer.firstPhase.pricingPhase.amount()) == 0
            }
        } else {
            false
        }
        if (!offerUnchanged && (selectedOffer != null || offer != null)) {
            stateFlow.update { data ->
                data.copy(
                    packages = data.packages.map { item ->
                        if (item.packageInfo == packageInfo) {
                            val newOffer = selectedOffer?.offer
                            PackageDetail(packageInfo, newOffer) { user: UserInfo ->
                                viewModelScope.launch { launchPurchase(user, packageInfo, newOffer) }
                            }
                        } else {
                            item
                        }
                    },
                    status = StateAction.OfferChanged,
                )
            }
            return
        }
        if (productDetails == null || selectedOffer == null) {
            setStateLoading()
            return
        }
        if (offer == null) {
            stateFlow.update { data ->
                data.copy(packages = data.packages.map { item ->
                    if (item.packageInfo == packageInfo) {
                        val newOffer = selectedOffer.offer
                        PackageDetail(packageInfo, newOffer) { user: UserInfo ->
                            viewModelScope.launch { launchPurchase(user, packageInfo, newOffer) }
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
                ).setOfferToken(selectedOffer.offerToken).build()
            )
        ).setObfuscatedAccountId(userInfo.id.toString())
        val flowParams = params.build()
        stateFlow.update { data ->
            data.copy(purchaseAction = { activity: Activity ->
                billingClient.launchBillingFlow(activity, flowParams)
            })
        }
    }

    override fun onCleared() {
        billingClient.endConnection()
    }

    // Only one connection attempt at a time; an already connected client reports OK.
    suspend fun connectBillingClient(client: BillingClient): BillingResult = mutex.withLock {
        if (client.isReady) {
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        } else {
            val deferred = CompletableDeferred<BillingResult>()
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    deferred.complete(billingResult)
                }

                override fun onBillingServiceDisconnected() = Unit
            })
            deferred.await()
        }
    }

    fun consumePurchase(purchase: Purchase) {
        Logger.d(TAG).log("consumePurchase ${purchase.originalJson}")
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Logger.d(TAG).w(null, "handlePurchase purchase cancelled(${purchase.purchaseState})")
            setStateCancelled()
        } else if (!purchase.isAcknowledged) {
            viewModelScope.launch {
                acknowledgePurchase(purchase)
            }
        } else {
            Logger.d(TAG).w(null, "subscription error, order was consumed")
            setStateLoading()
        }
    }

    fun handleBillingError(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            setStateCancelled()
        } else {
            stateFlow.update { data ->
                data.copy(status = GoogleError(billingResult.responseCode))
            }
        }
    }

    fun setStateLoading() {
        stateFlow.update { data ->
            data.copy(status = StateAction.Loading)
        }
    }

    fun setStateCancelled() {
        stateFlow.update { data ->
            data.copy(status = StateAction.Cancelled)
        }
    }

    suspend fun queryActivePurchase(packageInfo: PackageInfo): BillingResult {
        val sku = packageInfo.productId
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        )
        logBillingResult(result.billingResult, "queryPurchasesAsync", "size=${result.purchasesList.size}")
        val purchase = result.purchasesList.firstOrNull { purchase -> purchase.isAutoRenewing && purchase.products.contains(sku) }
        if (purchase != null) {
            Logger.d(TAG).w(null, "current sku is pending purchase=${purchase.originalJson}")
        }
        return result.billingResult
    }

    suspend fun queryProductDetails(productIds: List<String>): ProductDetailsResult {
        val products: List<Product> = productIds.map { productId ->
            Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        val deferred = CompletableDeferred<ProductDetailsResult>()
        billingClient.queryProductDetailsAsync(params) { billingResult, queryResult ->
            deferred.complete(
                ProductDetailsResult(billingResult, queryResult.productDetailsList, queryResult.unfetchedProductList)
            )
        }
        val result = deferred.await()
        logBillingResult(
            result.billingResult,
            "queryProductDetails",
            "requested=${products.size} fetched=${result.productDetailsList.size} unfetched=${result.unfetchedProducts.size}",
        )
        if (result.unfetchedProducts.isEmpty()) {
            return result
        }
        val ids = result.unfetchedProducts.joinToString { it.productId }
        Logger.d("GoogleBilling").info("queryProductDetails: unfetchedProducts=[$ids]")
        return result
    }
}
