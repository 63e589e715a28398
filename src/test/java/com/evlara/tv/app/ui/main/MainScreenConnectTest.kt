package com.evlara.tv.app.ui.main

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.databinding.FocusItemBinding
import app.vpn.ServiceBinder
import app.vpn.ServiceState
import com.evlara.tv.Launcher
import com.evlara.tv.R
import com.evlara.tv.app.ui.channel.ChannelsFragment
import com.evlara.tv.proxy.CheckJobService
import com.evlara.tv.stubs.vpn.LinuxStandIn
import com.evlara.tv.stubs.vpn.LocalServerSocketStandIn
import com.evlara.tv.stubs.vpn.LocalSocketStandIn
import com.evlara.tv.stubs.vpn.NetworkStandIn
import com.evlara.tv.stubs.vpn.TunBuilderStandIn
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import app.connection.ConnectionState
import org.robolectric.util.ReflectionHelpers

/** The main screen's connect, with VPN permission held, through the VPN service and its guard job, on the host stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class, TunBuilderStandIn::class, LocalSocketStandIn::class, LocalServerSocketStandIn::class,
    LinuxStandIn::class, NetworkStandIn::class])
class MainScreenConnectTest {
    private val server = ApiStubServer(0)

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The main screen with auto-connect off, once the device has registered and holds its token. */
    private fun launchSignedIn(app: PandaApplicationImpl): FragmentActivity {
        app.settings.putBoolean("autoConnectOnLaunch", false)
        val activity = Launcher.launchToMainScreen(server)
        idleUntil { app.settings.token.isNotEmpty() }
        return activity
    }

    @Test
    fun aChannelPickedWithTheDpadConnectsAndTheGuardJobEndsTheConnectionOnceTheServerDropsTheDevice() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        val files = Launcher.installVpnHost(app)
        val activity = launchSignedIn(app)
        ShadowVpnService.setPrepareResult(null)
        val main = activity.supportFragmentManager.findFragmentByTag("main") as MainFragment
        val binding = FocusItemBinding.bind(main.requireView())

        binding.middleRow.requestFocus()
        Launcher.key(binding.root.rootView, KeyEvent.KEYCODE_DPAD_CENTER)
        var picker: ChannelsFragment? = null
        idleUntil { picker = main.childFragmentManager.findFragmentByTag("channels") as ChannelsFragment?; picker?.view != null && picker!!.recyclerManagers[0].itemCount > 0 }
        val root = picker!!.requireView().rootView
        picker!!.recyclerManagers[0].recyclerView.getChildAt(0).requestFocus()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // Recommended, down to Asia, right to Japan, right to Tokyo, down to Osaka.
        listOf(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_CENTER).forEach { Launcher.key(root, it) }

        // The host delivers the start that the app sent to the VPN service that the app has bound.
        var started: Intent? = null
        idleUntil {
            started = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.hasExtra("param-profile") } ?: started
            started != null
        }
        val service = (app.initializer.connectionManager.notifier.binder as ServiceBinder).service
        service.onStartCommand(started, 0, 1)
        idleUntil { binding.statusText.text == activity.getString(R.string.main_state_connected) }
        assertEquals("Osaka", binding.valueText.text.toString())
        // Smart mode routes by the server's ACL, over the bundled routes; ss-local has the connection's token.
        val local = JSONObject(File(files, "ss-local.start").readText())
        val args = local.getJSONArray("args").let { a -> List(a.length()) { a.getString(it) } }
        assertEquals("gfwlist", args[args.indexOf("--proxy-mode") + 1])
        assertTrue(TunBuilderStandIn.last.routes.size > 2 && "198.19.0.2/32" in TunBuilderStandIn.last.routes)
        assertTrue(local.getJSONObject("env").getString("WROTV5NOXK").isNotEmpty())

        // The guard job runs after the server has dropped the device: it ends the connection.
        val job = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(1)!!
        server.dropDevice(app.settings.getOrCreateDeviceId())
        Robolectric.setupService(CheckJobService::class.java)
            .onStartJob(JobParameters(null, null, 1, job.extras, null, null, 0, false, false, false, null, null, null))
        idleUntil { binding.statusText.text == activity.getString(R.string.main_state_disconnected) }
        assertEquals(ServiceState.STOPPED, service.state)
        files.parentFile!!.deleteRecursively()
    }

    @Test
    fun okOnTheConnectButtonBeforeAnyConnectionStartsOne() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        val activity = launchSignedIn(app)
        ShadowVpnService.setPrepareResult(null)
        val binding = FocusItemBinding.bind((activity.supportFragmentManager.findFragmentByTag("main") as MainFragment).requireView())
        assertEquals(ConnectionState.IDLE, app.initializer.connectionManager.state)

        binding.iconTwo.requestFocus()
        Launcher.key(binding.root.rootView, KeyEvent.KEYCODE_DPAD_CENTER)
        idleUntil { generateSequence { shadowOf(app).nextStartedService }.any { it.hasExtra("param-profile") } }
    }

    @Test
    fun aNewProxyModeWhileConnectedReconnectsWithIt() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        val activity = launchSignedIn(app)
        val manager = app.initializer.connectionManager
        manager.state = ConnectionState.CONNECTED

        app.settings.putString("route", "gfwlist")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(2131886265), ShadowToast.getTextOfLatestToast())
        assertEquals(ConnectionState.CONNECTING, manager.state)
    }
}
