package com.evlara.tv

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.databinding.FocusItemBinding
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.ui.main.MainFragment
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The program starts as the launcher starts it: Application, splash, then the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class StartTest {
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

    @Test
    fun appStartsThroughTheSplashToTheMainScreen() {
        val activity = Launcher.launchToMainScreen(server)
        val main = activity.supportFragmentManager.findFragmentByTag("main") as MainFragment
        val binding = FocusItemBinding.bind(main.requireView())
        assertEquals(activity.getString(2131886171), binding.statusText.text.toString())
        assertEquals("v10.0.0", binding.labelText.text.toString())
        // The connection manager is bound to the VPN service and has its state.
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        assertTrue(app.initializer.connectionManager.initialized.isCompleted)
        // A new device registers itself with the server and holds its token.
        val end = System.currentTimeMillis() + 20_000
        while (app.settings.token.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(app.settings.token.startsWith("Bearer "))
    }
}
