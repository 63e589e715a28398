package app.logging

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import app.channel.AccountRepository
import app.channel.BillingRepository
import app.event.BusEvent
import app.event.EventBusProvider
import app.prefs.SharedPrefsStore
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.robolectric.util.ReflectionHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The QR purchase (PurchaseFragment's view model, EventLogger with PurchaseQrFlow and PurchaseQrPoller) against the
 * stand-in server, whose purchase sessions stay unpaid until the test marks one paid: the poll's status rules and
 * retry limit. The screens on it are tested in PurchaseActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrPurchaseTest {
    private lateinit var server: ApiStubServer
    private lateinit var db: PandaDatabase
    private lateinit var model: EventLogger
    private lateinit var accounts: AccountRepository
    private val events = mutableListOf<BusEvent>()

    @Subscribe
    fun onEvent(event: BusEvent) {
        events += event
    }

    @Before
    fun setUp() {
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
        runBlocking { accounts.loginWithPassword(LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD)) }
        model = EventLogger(BillingRepository(api), accounts)
        EventBusProvider.get().register(this)
    }

    @After
    fun tearDown() {
        EventBusProvider.get().unregister(this)
        db.close()
        server.stop()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun paidSessionSyncsTheUserWithItsNewExpiryAndCloses() {
        val before = (runBlocking { accounts.loadLocalUser() } as Success).data
        model.launchTask(PurchaseQrFlow(model))
        idleUntil { model.state.value != null }
        val shown = model.state.value as QrSession
        assertFalse(shown.expired)
        assertTrue(shown.url.startsWith(server.baseUrl() + "/qr/purchase/"))

        // Unpaid: the first poll (after 10 s) answers status 1 and the model keeps polling.
        idleFor(10)
        val end = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() > end }
        assertTrue(events.isEmpty() && model.error.value == null)
        assertTrue(server.markPurchasePaid(shown.url.substringAfterLast('/')))
        idleUntil {
            idleFor(5)
            (model.state.value as QrSession).expired
        }

        val update = events.single()
        assertEquals("update", update.type)
        assertTrue(update.user.dueTime > before.dueTime)
        assertEquals("MEMBER", update.user.role)
        assertEquals(update.user, (runBlocking { accounts.loadLocalUser() } as Success).data)
        assertNull(model.error.value)
    }

    @Test
    fun goneSessionEndsAsCancelled() {
        model.pollPurchase("no-such-session", 0)
        idleUntil { model.error.value != null }
        assertEquals("canceled", model.error.value!!.code)
        assertNull(model.state.value)
    }

    @Test
    fun failedPollsRetryTwelveTimesThenReportTheError() {
        server.stop()
        model.count = 11
        model.pollPurchase("any", 0)
        idleUntil { model.count == 12 }
        assertNull(model.error.value)
        idleUntil {
            idleFor(5)
            model.error.value != null
        }
        assertTrue(model.state.value == null)
        assertEquals(13, model.count)
    }
}
