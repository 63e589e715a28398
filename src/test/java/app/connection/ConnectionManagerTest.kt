package app.connection

import com.evlara.tv.Launcher
import android.app.Application
import android.app.job.JobScheduler
import android.content.ComponentName
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import api.ApiService
import app.network.interceptor.NoNetworkException
import app.prefs.SharedPrefsStore
import app.vpn.ServiceBinder
import app.vpn.ServiceState
import com.evlara.ss.bg.VpnService
import com.evlara.tv.proxy.CheckJobService
import com.evlara.tv.proxy.GuardConfig
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import di.DataModule
import java.time.Instant
import kotlinx.coroutines.runBlocking
import model.CodedValue
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import profile.VpnProfile

/**
 * Connect and disconnect through ConnectionManager against the stand-in server, with the state coming
 * back over the VPN service's binder, and the heartbeat guard job.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionManagerTest {
    private lateinit var server: ApiStubServer
    private lateinit var app: Application
    private lateinit var service: VpnService
    private lateinit var manager: ConnectionManager
    private var token = ""
    private var offline = false
    private var unreadable = false
    private val states = ArrayList<ConnectionState>()
    private val errors = ArrayList<CodedValue>()

    @Before
    fun setUp() {
        server = ApiStubServer(0).start()
        app = ApplicationProvider.getApplicationContext()
        // The token header as AppRequestInterceptor adds it; offline as its no-network check throws.
        val auth = Interceptor { chain ->
            if (offline) throw NoNetworkException("Unknown Network")
            val request = chain.request()
            val response = chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("Authorization", token).build())
            // An answer whose data is not the config text reading it expects.
            if (unreadable) response.newBuilder().body("{\"data\":\"\",\"meta\":0}".toResponseBody()).build() else response
        }
        startKoin {
            androidContext(app)
            modules(DataModule.module, module {
                single { SharedPrefsStore(app, "settings") }
                single<ApiService> { ApiClient.create(server.baseUrl() + "/", auth) }
            })
        }
        // The service's own binder, as bindService hands it to RemoteConnection.
        service = VpnService()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnService::class.java), ServiceBinder(service))
        manager = get(ConnectionManager::class.java)
        manager.listeners.add(object : ConnectionStateListener {
            override fun onStateChanged(state: ConnectionState, resumed: Boolean) {
                states.add(state)
            }

            override fun onError(error: CodedValue) {
                errors.add(error)
            }
        })
        manager.bind()
        waitFor { manager.initialized.isCompleted }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun login(account: String = ApiStubServer.DEMO_ACCOUNT, password: String = ApiStubServer.DEMO_PASSWORD) = runBlocking {
        val api = get<ApiService>(ApiService::class.java)
        val user = api.loginWithPassword(LoginRequest(account, "10.0.0", "tv-v2-1", "ANDROID", "TV", password)).body()!!.data
        token = "Bearer " + user.accessToken
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun guardJob() = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(1)

    private fun startedWithProfile() =
        generateSequence { shadowOf(app).nextStartedService }.filter { it.hasExtra("param-profile") }.toList()

    @Test
    fun connectStartsTheServiceWithTheProfileAndTheServiceReportsConnectedThenStopped() {
        login()
        manager.connect(ChannelSummary(1, "Tokyo"), false)
        assertEquals(ConnectionState.CONNECTING, manager.state)
        waitFor { guardJob() != null }

        // The bind intent is recorded too; the start is the one with the profile.
        val started = startedWithProfile().single()
        assertEquals(VpnService::class.java.name, started.component!!.className)
        val profile = started.getParcelableExtra<VpnProfile>("param-profile")!!
        assertEquals(listOf(1, 8388, 1080, 2), listOf(profile.id, profile.remotePort, profile.localPort, profile.appMode))
        assertEquals(listOf("127.0.0.1", "stand-in", "aes-256-gcm", "gfwlist"), listOf(profile.host, profile.password, profile.method, profile.route))
        // The app itself is always left out of the tunnel.
        assertEquals(app.packageName, java.io.File(profile.appsFile).readText())
        assertTrue(started.getLongExtra("sent-at-nanos", 0) > 0)

        // The service reports over its binder to the registered callback stub.
        service.changeState(ServiceState.CONNECTED, profile)
        waitFor { manager.state == ConnectionState.CONNECTED }

        manager.disconnect()
        waitFor { shadowOf(app).broadcastIntents.any { it.action == "com.evlara.tv.action.STOP" } }
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last().`package`)
        // The service's stop report, with no error (-1).
        manager.notifier.callback.onStateChanged(profile.id, 4, -1)
        waitFor { manager.state == ConnectionState.STOPPED }
        assertEquals(listOf(ConnectionState.CONNECTING, ConnectionState.CONNECTED, ConnectionState.STOPPED), states)
        assertEquals(null, guardJob())
        assertTrue(errors.isEmpty())

        // The service process dies: the notice comes on a binder thread, and the connection changes
        // only on the main thread, which unbinds and binds again (as a device does, unbinding
        // sends no disconnect).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val binder = manager.notifier.binder
        Thread { manager.notifier.binderDied() }.apply { start(); join() }
        assertEquals(binder, manager.notifier.binder)
        waitFor { manager.notifier.callbackRegistered }
        assertTrue(manager.notifier.bound && manager.notifier.binder != null)
    }

    @Test
    fun failuresReachTheListenersAsTheMainScreenReadsThem() {
        fun connectFails(channelId: Int): String {
            errors.clear()
            manager.connect(ChannelSummary(channelId), false)
            waitFor { manager.state == ConnectionState.STOPPED }
            return (errors.single() as AuthFailure).authData.key
        }
        assertEquals("auth", connectFails(1))
        login()
        assertEquals("refuse", connectFails(99))
        unreadable = true
        assertEquals("unknown", connectFails(1))
        unreadable = false
        // The server counted that connect; the device is let go before the next case.
        server.account(ApiStubServer.DEMO_ACCOUNT).activeDevices.clear()
        server.account(ApiStubServer.DEMO_ACCOUNT).maxDeviceCount = 0
        assertEquals("device-limit", connectFails(1))
        server.addAccount("old@example.com", "pw", "TRIER", Instant.now().minusSeconds(60))
        login("old@example.com", "pw")
        assertEquals("expired", connectFails(1))
        offline = true
        assertEquals("network", connectFails(1))
        assertTrue(startedWithProfile().isEmpty())

        // A profile the service rejects stops with its error code (1 = invalid profile).
        errors.clear()
        manager.notifier.callback.onStateChanged(0, 4, 1)
        waitFor { errors.isNotEmpty() }
        assertEquals(ServiceError.INVALID_PROFILE, errors.single())
    }

    @Test
    fun heartbeatReschedulesWhileTheDeviceIsActiveAndDisconnectsWhenItIsNot() = runBlocking {
        login()
        manager.connect(ChannelSummary(1), false)
        waitFor { guardJob() != null }
        Launcher.giveNetwork(app)
        val checker = Robolectric.setupService(CheckJobService::class.java)

        HeartbeatRunner(checker, GuardConfig(1, 0, 0, 3)).run()
        val json = guardJob()!!.extras.getString("extra-config")!!
        // The stand-in's next heartbeat delay, and the count of checks done.
        assertTrue(json, json.contains("\"delay\":300") && json.contains("\"currentTimes\":1"))

        server.account(ApiStubServer.DEMO_ACCOUNT).activeDevices.clear()
        HeartbeatRunner(checker, GuardConfig(1, 0, 0, 3)).run()
        waitFor { shadowOf(app).broadcastIntents.any { it.action == "com.evlara.tv.action.STOP" } }
    }
}
