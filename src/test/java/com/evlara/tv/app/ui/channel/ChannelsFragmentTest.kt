package com.evlara.tv.app.ui.channel

import com.evlara.tv.Launcher
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.channel.ChannelRepository
import app.connection.ConnectionState
import app.main.MainViewModel
import channel.OnChannelSelectedListener
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/** The channel picker, with the app's own client against the stand-in server, driven with the D-pad. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class ChannelsFragmentTest {
    /** A screen that opens the picker and takes the chosen channel, as the main screen does. */
    class HostActivity : AppCompatActivity(), OnChannelSelectedListener {
        override val connectionViewModel: MainViewModel by viewModel()
        val connected = ArrayList<ChannelSummary>()
        var changes = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Evlara)
            super.onCreate(savedInstanceState)
        }

        override fun changeChannel() {
            changes++
        }

        override fun connect(channel: ChannelSummary, restart: Boolean) {
            connected += channel
        }
    }

    private lateinit var app: PandaApplicationImpl
    private lateinit var server: ApiStubServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        app.settings.putString("domainCustom", server.baseUrl())
        Launcher.giveNetwork(app)
    }

    @After
    fun tearDown() {
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        server.stop()
    }

    private fun open(host: HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()): ChannelsFragment {
        val picker = ChannelsFragment()
        picker.show(host.supportFragmentManager, "channels")
        return loaded(picker)
    }

    private fun loaded(picker: ChannelsFragment): ChannelsFragment {
        waitUntil { picker.view != null && picker.recyclerManagers[0].itemCount > 0 }
        return picker
    }

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            settle()
            Thread.sleep(10)
        }
        settle()
    }

    // Runs what is due and lets frames (layout, animations) pass.
    private fun settle() = ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

    private fun View.text(): String = (findViewById<TextView>(2131362538) ?: findViewById(2131362543)).text.toString()

    private fun RecyclerView.texts(): List<String> = (0 until childCount).map { getChildAt(it).text() }

    private fun focused(picker: ChannelsFragment): String = picker.requireView().findFocus().text()

    private fun key(picker: ChannelsFragment, code: Int) = Launcher.key(picker.requireView().rootView, code)

    private fun columns(picker: ChannelsFragment) = picker.recyclerManagers.map { it.recyclerView.texts() }

    @Test
    fun thePickerLoadsTheGroupsFromTheServerCachesThemAndShowsThemFromTheCacheWithTheServerGone() {
        val picker = open()
        assertEquals(listOf("Recommended", "Asia", "Other servers"), columns(picker)[0])
        val repository = get<ChannelRepository>(ChannelRepository::class.java)
        assertEquals(4, runBlocking { repository.dao.getChannelGroupsNow() }.size)
        picker.dismiss()
        settle()

        server.stop()
        assertEquals(listOf("Recommended", "Asia", "Other servers"), columns(open())[0])
    }

    @Test
    fun theDpadWalksGroupToChannelTheChoiceIsStoredAndHandedOnAndTheColumnsComeBack() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val picker = open(host)
        picker.recyclerManagers[0].recyclerView.getChildAt(0).requestFocus()
        settle()
        // A focused group opens in the next column; a channel row's flag comes from its URL.
        assertEquals(listOf("Tokyo"), columns(picker)[1])
        waitUntil { server.requests.any { it.key == "/flags/JP.png" } }
        key(picker, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("Asia", focused(picker))
        assertEquals(listOf("Japan"), columns(picker)[1])
        key(picker, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("Japan", focused(picker))
        assertEquals(listOf("Tokyo", "Osaka"), columns(picker)[2])
        key(picker, KeyEvent.KEYCODE_DPAD_RIGHT)
        key(picker, KeyEvent.KEYCODE_DPAD_DOWN)
        // Down on the last row stays there.
        key(picker, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("Osaka", focused(picker))
        key(picker, KeyEvent.KEYCODE_DPAD_CENTER)

        assertEquals(2, app.settings.getInt("selectedChannelId", 0))
        assertEquals(listOf("Osaka"), host.connected.map { it.name })
        assertEquals(1, host.changes)
        settle()
        assertNull(host.supportFragmentManager.findFragmentByTag("channels"))

        // Opened again, the columns stand where they were left.
        val again = open(host)
        assertEquals(listOf(listOf("Recommended", "Asia", "Other servers"), listOf("Japan"), listOf("Tokyo", "Osaka")), columns(again))
        assertEquals("Osaka", focused(again))
    }

    @Test
    fun connectedThePickerOpensOnTheChannelInUseAndPickingItAgainDoesNotReconnect() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        app.settings.putInt("selectedChannelId", 2)
        app.initializer.connectionManager.state = ConnectionState.CONNECTED
        host.connectionViewModel.connect(ChannelSummary(2))
        val picker = open(host)
        // The path down to the connected channel, found in the groups, not the columns left last.
        assertEquals(listOf(listOf("Recommended", "Asia", "Other servers"), listOf("Japan"), listOf("Tokyo", "Osaka")), columns(picker))
        assertEquals("Osaka", focused(picker))
        key(picker, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(host.connected.isEmpty())
        assertEquals(1, host.changes)

        // The same channel while the connection is down connects again.
        app.initializer.connectionManager.state = ConnectionState.DISCONNECTED
        val again = open(host)
        key(again, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(listOf("Osaka"), host.connected.map { it.name })
    }

    @Test
    fun thePickerAsItsOwnScreenReturnsTheChosenChannel() {
        val controller = Robolectric.buildActivity(ChannelsActivity::class.java).setup()
        val picker = loaded(controller.get().supportFragmentManager.findFragmentByTag("channels") as ChannelsFragment)
        picker.recyclerManagers[0].recyclerView.getChildAt(0).requestFocus()
        settle()
        key(picker, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("Tokyo", focused(picker))
        key(picker, KeyEvent.KEYCODE_DPAD_CENTER)

        val activity = shadowOf(controller.get())
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, activity.resultCode)
        assertEquals("Tokyo", activity.resultIntent.getParcelableExtra("extra_channel", ChannelSummary::class.java)!!.name)
        assertEquals(1, app.settings.getInt("selectedChannelId", 0))
    }
}
