package com.evlara.tv.ui.subscription

import android.os.Looper
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.channel.AccountRepository
import com.evlara.tv.Launcher
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import com.evlara.tv.stubs.billing.PlayBillingStandIn
import com.evlara.tv.stubs.billing.PlayBillingStandIn.offer
import com.evlara.tv.stubs.billing.PlayBillingStandIn.phase
import com.evlara.tv.stubs.billing.PlayBillingStandIn.subscription
import com.evlara.tv.ui.subscription.activity.SubscriptionActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** SubscriptionActivity, the Google Play subscription screen, with the real application, the stand-in server and the unpaid Play stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class, PlayBillingStandIn::class], instrumentedPackages = ["com.android.billingclient.api.BillingClient\$Builder"])
class SubscriptionActivityTest {
    companion object {
        /** The application installs the default EventBus; tests on a plain Application may have left one. */
        @JvmStatic
        @BeforeClass
        fun clearEventBus() = ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    private val server = ApiStubServer(0).start()
    private val app get() = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }

    private fun RecyclerView.rows() = children.map { row ->
        listOf(R.id.titleView, R.id.priceView, R.id.descriptionView).map { row.findViewById<TextView>(it).text.toString() }
    }.toList()

    @Test
    fun listsTheServersPlayPackagesAndAClickWithTheUnpaidStoreLeavesTheUserUnpaid() {
        PlayBillingStandIn.reset()
        PlayBillingStandIn.installPlayStore()
        PlayBillingStandIn.products += subscription("panda_month", offer("monthly", null, "tok-monthly", phase(9_990_000, "USD", "P1M", 1, 0)))
        PlayBillingStandIn.products += subscription("panda_year", offer("yearly", null, "tok-yearly", phase(59_990_000, "USD", "P1Y", 1, 0)))
        Launcher.connect(app, server)
        runBlocking {
            app.get<AccountRepository>().loginWithPassword(LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "device", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD))
        }
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // The server's packages, each with the price of the Play offer it sells and that price per month; the year is
        // the recommended one.
        idleUntil {
            list.rows() == listOf(listOf("Month", "USD 9.99", "$9.99 / month"), listOf("Year · Recommended", "USD 59.99", "$5.00 / month"))
        }

        // A trial user goes straight to Play's billing flow, which the unpaid store leaves unpaid.
        list.getChildAt(0).performClick()
        idleUntil { PlayBillingStandIn.launchedFlows.isNotEmpty() }
        assertTrue(PlayBillingStandIn.purchases.isEmpty())
        assertTrue(server.requests.none { it.key == "/api/purchase/google-play" })
        assertEquals("TRIER", server.account(ApiStubServer.DEMO_ACCOUNT).role)
        assertNull(server.account(ApiStubServer.DEMO_ACCOUNT).subscription)
    }
}
