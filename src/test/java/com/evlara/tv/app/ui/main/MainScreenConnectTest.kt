package com.evlara.tv.app.ui.main

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.channel.ChannelRepository
import app.channel2.ChannelGroup
import app.databinding.FocusItemBinding
import app.result.Success
import com.evlara.ss.bg.VpnService
import com.evlara.tv.Launcher
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import app.connection.ConnectionState
import org.robolectric.util.ReflectionHelpers

/** The main screen's connect button, with VPN permission held, through to the VPN service's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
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

    @Test
    fun theConnectButtonStartsTheVpnServiceWithTheChosenChannelsProfile() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        // The user connects with the button here, not the start's auto-connect.
        app.settings.putBoolean("autoConnectOnLaunch", false)
        val activity = Launcher.launchToMainScreen(server)
        idleUntil { app.settings.token.isNotEmpty() }
        // A channel from the server's groups is the chosen one.
        val groups = runBlocking { app.get<ChannelRepository>().loadChannelGroups() } as Success
        val channel = groups.data.flatMap { (it as ChannelGroup).channels }.first { it.id > 0 }
        app.settings.putInt("selectedChannelId", channel.id)
        val main = activity.supportFragmentManager.findFragmentByTag("main") as MainFragment
        runBlocking { main.updateChannels(false) }
        val binding = FocusItemBinding.bind(main.requireView())
        assertEquals(channel.name, binding.valueText.text.toString())

        ShadowVpnService.setPrepareResult(null)
        binding.iconTwo.performClick()
        var started: android.content.Intent? = null
        idleUntil {
            generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == VpnService::class.java.name && it.hasExtra("param-profile") }
                ?.let { started = it }
            started != null
        }
        assertNotNull(started!!.getParcelableExtra<android.os.Parcelable>("param-profile"))
    }

    @Test
    fun aNewProxyModeWhileConnectedReconnectsWithIt() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        app.settings.putBoolean("autoConnectOnLaunch", false)
        val activity = Launcher.launchToMainScreen(server)
        idleUntil { app.settings.token.isNotEmpty() }
        val manager = app.initializer.connectionManager
        manager.state = ConnectionState.CONNECTED

        app.settings.putString("route", "gfwlist")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(2131886265), ShadowToast.getTextOfLatestToast())
        assertEquals(ConnectionState.CONNECTING, manager.state)
    }
}
