package app.logging

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import app.channel.AccountRepository
import app.context.AppContext
import app.event.BusEvent
import app.event.EventBusProvider
import app.prefs.SharedPrefsStore
import app.result.Failure
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.stubs.ApiStubServer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The account jobs through the app's view models and AccountRepository against the stand-in server,
 * reached through the custom API domain setting. The application class is not in the build yet, so
 * the tests run on a plain Application (stop-gap).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountJobsTest {
    private lateinit var server: ApiStubServer
    private lateinit var db: PandaDatabase
    private lateinit var prefs: SharedPrefsStore
    private lateinit var repository: AccountRepository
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
        prefs = SharedPrefsStore(context, "settings")
        prefs.putString("domainCustom", server.baseUrl())
        // The stored token goes out as AppRequestInterceptor sends it.
        val auth = Interceptor { chain ->
            val token = prefs.token
            chain.proceed(if (token.isEmpty()) chain.request() else chain.request().newBuilder().header("Authorization", token).build())
        }
        repository = AccountRepository(ApiClient.create(prefs.customDomain + "/", auth), db, prefs)
        EventBusProvider.get().register(this)
    }

    @After
    fun tearDown() {
        EventBusProvider.get().unregister(this)
        // The default bus is per process; PandaApplicationImpl installs its own in later tests.
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        db.close()
        server.stop()
    }

    /** Runs the main looper (where the view models' coroutines resume) until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun qrModel() = LoginQrViewModel(object : AppContext {}, repository)

    @Test
    fun qrLoginShowsTheTicketAndLogsInOnceTheServerConfirmsIt() {
        val model = qrModel()
        model.refreshQr("TV", true)
        idleUntil { model.state.value != null }
        val shown = model.state.value as QrPollResult
        assertFalse(shown.expired || shown.retryable)
        assertTrue(shown.url.startsWith(server.baseUrl() + "/qr/login/"))

        // Not confirmed yet: the first poll (after 10 s) answers status 1 and polls again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(server.confirmQrLogin(shown.url.substringAfterLast('/'), ApiStubServer.DEMO_ACCOUNT))
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            (model.state.value as QrPollResult).expired
        }

        assertEquals("login", events.single().type)
        val user = events.single().user
        assertEquals("Bearer " + user.accessToken, prefs.token)
        assertEquals(user, (runBlocking { repository.loadLocalUser() } as Success).data)
    }

    @Test
    fun afterTenRefreshesTheCoverWithItsRetryShows() {
        val model = qrModel()
        model.refreshQr("TV", true)
        idleUntil { model.state.value != null }
        model.retryCount = 10
        model.refreshQr("TV", false)
        idleUntil { (model.state.value as QrPollResult).retryable }
        // A click on the cover refreshes with reset, which starts counting again.
        model.refreshQr("TV", true)
        idleUntil { !(model.state.value as QrPollResult).retryable }
        assertEquals(1, model.retryCount)
    }

    @Test
    fun withoutATokenTheDeviceRegistersItself() = runBlocking {
        val user = (repository.getCurrentUser() as Success).data
        assertEquals("Bearer " + user.accessToken, prefs.token)
        // Registered: the next call is the stored user, with no second registration.
        assertEquals(user, (repository.getCurrentUser() as Success).data)
    }

    @Test
    fun blockedAutoRegistrationAsksTheServerAndA403IsTheAuthFailure() = runBlocking {
        prefs.putBoolean("automaticRegistrationBlocked", true)
        assertEquals(Failure("auth"), repository.getCurrentUser())
        assertEquals("", prefs.token)
    }
}
