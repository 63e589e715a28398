package app.billing

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import app.channel.AccountRepository
import app.channel.SubscriptionRepository
import app.event.BusEvent
import app.event.EventBusProvider
import app.prefs.SharedPrefsStore
import com.evlara.tv.R
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.billing.PlayBillingStandIn
import com.evlara.tv.stubs.billing.PlayBillingStandIn.offer
import com.evlara.tv.stubs.billing.PlayBillingStandIn.phase
import com.evlara.tv.stubs.billing.PlayBillingStandIn.subscription
import com.evlara.tv.ui.subscription.dialog.CancelSubscriptionDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The Google Play subscription (SubscriptionViewModel with its package, purchase, verify and restore
 * parts) against the stand-in server and the stand-in Play Store, which holds no purchase until the
 * test sets one. The screen itself, SubscriptionActivity, is SubscriptionActivityTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PlayBillingStandIn::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient\$Builder"])
class SubscriptionTest {
    private lateinit var server: ApiStubServer
    private lateinit var db: PandaDatabase
    private lateinit var accounts: AccountRepository
    private lateinit var subscriptions: SubscriptionRepository
    private val events = mutableListOf<BusEvent>()

    @Subscribe
    fun onEvent(event: BusEvent) {
        events += event
    }

    @Before
    fun setUp() {
        PlayBillingStandIn.reset()
        PlayBillingStandIn.installPlayStore()
        PlayBillingStandIn.products += subscription(
            "panda_month",
            // A one-week trial does not last as long as the month package: not sold.
            offer("monthly", "trial", "tok-trial", phase(0, "USD", "P1W", 2, 1), phase(9_990_000, "USD", "P1M", 1, 0)),
            offer("monthly", null, "tok-monthly", phase(9_990_000, "USD", "P1M", 1, 0)),
        )
        PlayBillingStandIn.products += subscription(
            "panda_year",
            offer("yearly", "intro", "tok-yearly", phase(29_990_000, "USD", "P1Y", 2, 1), phase(59_990_000, "USD", "P1Y", 1, 0)),
        )
        server = ApiStubServer(0).start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        db = Room.inMemoryDatabaseBuilder(context, PandaDatabase::class.java).allowMainThreadQueries().build()
        val prefs = SharedPrefsStore(context, "settings")
        val auth = Interceptor { chain ->
            val token = prefs.token
            chain.proceed(if (token.isEmpty()) chain.request() else chain.request().newBuilder().header("Authorization", token).build())
        }
        val api = ApiClient.create(server.baseUrl() + "/", auth)
        accounts = AccountRepository(api, db, prefs)
        subscriptions = SubscriptionRepository(api, Dispatchers.IO)
        EventBusProvider.get().register(this)
    }

    @After
    fun tearDown() {
        EventBusProvider.get().unregister(this)
        db.close()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun login(account: String, password: String): SubscriptionViewModel {
        runBlocking { accounts.loginWithPassword(LoginRequest(account, "10.0.0", "tv-v2-1", "ANDROID", "TV", password)) }
        val model = SubscriptionViewModel(ApplicationProvider.getApplicationContext(), accounts, subscriptions)
        idleUntil { model.stateFlow.value.contentVisible && model.stateFlow.value.packages.all { it.offer != null } }
        return model
    }

    private fun SubscriptionViewModel.row(sku: String) = stateFlow.value.packages.single { it.item.sku == sku }

    private fun SubscriptionViewModel.click(sku: String): UiState {
        stateFlow.value = stateFlow.value.copy(userMessage = null, billingFlowLaunch = null)
        row(sku).onItemClicked.invoke()
        idleUntil { !stateFlow.value.loading && (stateFlow.value.userMessage != null || stateFlow.value.billingFlowLaunch != null) }
        return stateFlow.value
    }

    @Test
    fun theServersPackagesAreListedWithThePlayOfferEachSells() {
        val model = login(ApiStubServer.DEMO_ACCOUNT, ApiStubServer.DEMO_PASSWORD)

        assertEquals(listOf("Month", "Year"), model.stateFlow.value.packages.map { it.item.name })
        val month = model.row("panda_month").offer!!
        assertEquals("monthly" to null, month.basePlanId to month.offerId)
        assertEquals(9_990_000L, month.firstPhase().terms.priceMicros)
        // The year's intro price: a paid first year, then the renewing price.
        val year = model.row("panda_year").offer!!
        assertEquals(listOf(29_990_000L, 59_990_000L), year.phases.map { it.terms.priceMicros })

        // The store's price changed since the list was shown: the row shows the new offer and no flow starts.
        PlayBillingStandIn.products[0] = subscription("panda_month", offer("monthly", null, "tok-monthly", phase(7_990_000, "USD", "P1M", 1, 0)))
        val changed = model.click("panda_month")
        assertSame(UiMarker.unknownErrorMarker, changed.userMessage)
        assertNull(changed.billingFlowLaunch)
        assertEquals(7_990_000L, model.row("panda_month").offer!!.firstPhase().terms.priceMicros)
        assertTrue(PlayBillingStandIn.launchedFlows.isEmpty())
    }

    @Test
    fun withTheUnpaidStoreTheBillingFlowStaysUnpaid() {
        val model = login(ApiStubServer.DEMO_ACCOUNT, ApiStubServer.DEMO_PASSWORD)
        // A trial user goes straight to the purchase.
        val state = model.click("panda_month")
        state.billingFlowLaunch!!.invoke(Robolectric.buildActivity(Activity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, PlayBillingStandIn.launchedFlows.size)
        assertTrue(PlayBillingStandIn.purchases.isEmpty())
        assertNull(model.stateFlow.value.userMessage)
        assertEquals("TRIER", server.account(ApiStubServer.DEMO_ACCOUNT).role)
        assertNull(server.account(ApiStubServer.DEMO_ACCOUNT).subscription)
        assertTrue(events.none { it.type == "update" })
    }

    @Test
    fun aPurchaseIsAcknowledgedOnlyOnceTheServerVerifiedIt() {
        val model = login(ApiStubServer.DEMO_ACCOUNT, ApiStubServer.DEMO_PASSWORD)

        // Not known to the server: refused, and left unacknowledged in the store.
        PlayBillingStandIn.purchase("panda_month", "token-unverified")
        idleUntil { model.stateFlow.value.userMessage != null }
        assertEquals("006", (model.stateFlow.value.userMessage as ApiError).failure.code)
        assertFalse(PlayBillingStandIn.purchases.single().isAcknowledged)
        PlayBillingStandIn.purchases.clear()

        model.stateFlow.value = model.stateFlow.value.copy(userMessage = null)
        server.markGooglePurchasePaid("token-paid")
        PlayBillingStandIn.purchase("panda_month", "token-paid")
        idleUntil { model.stateFlow.value.userMessage != null }
        assertSame(UiMarker.paySucceededMarker, model.stateFlow.value.userMessage)
        assertTrue(PlayBillingStandIn.purchases.single().isAcknowledged)
        val update = events.single { it.type == "update" }
        assertEquals("update" to "MEMBER", update.type to update.user.role)
        assertEquals(update.user.dueTime, server.account(ApiStubServer.DEMO_ACCOUNT).dueTime)
    }

    @Test
    fun restoreVerifiesTheFirstUnacknowledgedPurchaseOrSaysThereIsNone() {
        val model = login(ApiStubServer.DEMO_ACCOUNT, ApiStubServer.DEMO_PASSWORD)
        runBlocking { model.recoverPurchases() }
        assertSame(UiMarker.orderNotFoundMarker, model.stateFlow.value.userMessage)

        // Bought while the app was away: the listener reported it to no one.
        server.markGooglePurchasePaid("token-away")
        PlayBillingStandIn.purchases += com.android.billingclient.api.Purchase(
            """{"orderId":"GPA.1","productId":"panda_month","purchaseState":0,"purchaseToken":"token-away","acknowledged":false}""", "sig")
        model.stateFlow.value = model.stateFlow.value.copy(userMessage = null)
        runBlocking { model.recoverPurchases() }
        idleUntil { model.stateFlow.value.userMessage != null }
        assertSame(UiMarker.paySucceededMarker, model.stateFlow.value.userMessage)
        assertTrue(PlayBillingStandIn.purchases.single().isAcknowledged)
    }

    @Test
    fun aMemberWithASubscriptionIsShownItToCancelInsteadOfBuyingAgain() {
        server.addAccount("member@example.com", "member-password", "MEMBER", Instant.now().plus(20, ChronoUnit.DAYS))
        val model = login("member@example.com", "member-password")

        // "004": no subscription yet, so the purchase goes ahead.
        assertTrue(model.click("panda_month").billingFlowLaunch != null)

        server.markGooglePurchasePaid("token-member")
        PlayBillingStandIn.purchase("panda_month", "token-member")
        idleUntil { model.stateFlow.value.userMessage === UiMarker.paySucceededMarker }

        // Now there is one: it is shown (the cancel dialog) instead of a second purchase.
        val shown = model.click("panda_year")
        assertNull(shown.billingFlowLaunch)
        val info = (shown.userMessage as Subscribed).subscriptionInfo
        assertEquals("google-play" to "panda_month", info.platformId to info.packageName)

        // The cancel dialog shows it; its button has the server cancel it.
        startKoin { modules(module { viewModel { model } }) }
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val dialog = CancelSubscriptionDialogFragment().apply { arguments = bundleOf("subscriptionInfo.key" to info) }
            dialog.show(activity.supportFragmentManager, "CancelSubscriptionDialogFragment")
            shadowOf(Looper.getMainLooper()).idle()
            val view = dialog.requireView()
            assertTrue(view.findViewById<TextView>(R.id.cancelMessage).text.contains("panda_month"))
            assertFalse(view.findViewById<TextView>(R.id.cancelTitle).isShown)
            val cancel = view.findViewById<Button>(R.id.cancelAction)
            assertEquals(activity.getString(R.string.subscription_cancel_btn_cta_google), cancel.text)
            cancel.performClick()
            idleUntil { model.stateFlow.value.userMessage === UiMarker.cancelSucceededMarker }
            assertNull(server.account("member@example.com").subscription)
        } finally {
            stopKoin()
        }
    }
}
