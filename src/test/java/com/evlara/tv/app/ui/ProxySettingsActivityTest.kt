package com.evlara.tv.app.ui

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.databinding.FrameTextBinding
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.HostBindStandIn
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The proxy mode screen (ProxySettingsActivity): the modes by name, and a chosen mode stored where
 * the connect job reads it (SharedPrefsStore.getRoute, key "route").
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class ProxySettingsActivityTest {
    companion object {
        /** The application installs the default EventBus; tests on a plain Application may have left one. */
        @JvmStatic
        @BeforeClass
        fun clearEventBus() = ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    @After
    fun tearDown() {
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    @Test
    fun aChosenModeIsStoredAsTheRouteAndClosesTheScreen() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        val screen = Robolectric.buildActivity(ProxySettingsActivity::class.java).setup()
        // Clicks within 300 ms of the screen's start are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = screen.get().findViewById<RecyclerView>(com.evlara.tv.R.id.recycler)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(
            listOf("Smart", "Global", "Bypass LAN", "Bypass China", "Bypass LAN and China", "GFW list", "China list"),
            rows.map { FrameTextBinding.bind(it).textView.text.toString() },
        )
        assertEquals("smart", app.settings.route)

        rows[4].performClick()
        assertEquals("bypass-lan-china", app.settings.route)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
    }
}
