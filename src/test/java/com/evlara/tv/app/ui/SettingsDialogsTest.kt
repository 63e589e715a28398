package com.evlara.tv.app.ui

import M3.RouteChangeListener
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.databinding.FocusItemBinding
import app.databinding.FocusListBinding
import app.databinding.FrameTextBinding
import app.databinding.InputProgressBinding
import app.databinding.ScrollCheckBinding
import com.evlara.tv.Launcher
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The settings dialogs (custom domain, proxy mode, per-app list) on the main screen of the real application. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class SettingsDialogsTest {
    private val server = ApiStubServer(0)
    private val app get() = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()

    /** The screen under the proxy mode dialog, told of a new mode. */
    class RouteHost : Fragment(), RouteChangeListener {
        var changes = 0
        override fun onRouteChanged() {
            changes++
        }
    }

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
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Runs the looper past the 300 ms click throttles of a freshly shown dialog. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun shownMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return if (dialog.isShowing) dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() else null
    }

    private fun showDomainDialog(activity: FragmentActivity): Pair<DomainModifyFragment, InputProgressBinding> {
        val dialog = DomainModifyFragment()
        dialog.show(activity.supportFragmentManager, "domain-modify")
        settle()
        return dialog to dialog.binding
    }

    @Test
    fun domainDialogStoresACheckedDomainAndReportsANetworkFailure() {
        val activity = Launcher.launchToMainScreen(server)
        app.settings.putString("domainCustom", "")
        var (dialog, binding) = showDomainDialog(activity)
        assertEquals("https://", binding.inputField.text.toString())

        server.requests.clear()
        binding.inputField.setText(server.baseUrl())
        binding.submitButton.performClick()
        idleUntil { shownMessage() != null }
        assertEquals(listOf("/api/latest-releases/android-tv"), server.requests.map { it.key })
        assertEquals(server.baseUrl(), app.settings.customDomain)
        assertEquals(server.baseUrl(), app.settings.currentDomain)
        assertEquals(activity.getString(R.string.save_success), shownMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("domain-modify"))
        assertFalse(dialog.isAdded)

        // Without a network the check fails as "network" and says so; nothing is stored.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).clearAllNetworks()
        showDomainDialog(activity).also { dialog = it.first; binding = it.second }
        assertEquals(server.baseUrl(), binding.inputField.text.toString())
        binding.inputField.setText("https://other.test")
        binding.submitButton.performClick()
        idleUntil { shownMessage() != null && binding.progressBar.visibility == View.GONE }
        assertEquals(activity.getString(2131886183), shownMessage())
        assertEquals(server.baseUrl(), app.settings.customDomain)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun proxyModeClickStoresTheRouteTellsTheParentAndCloses() {
        val activity = Launcher.launchToMainScreen(server)
        val host = RouteHost()
        activity.supportFragmentManager.beginTransaction().add(host, "route-host").commitNow()
        val dialog = ProxySettingsFragment()
        dialog.show(host.childFragmentManager, "proxy")
        settle()
        val rows = ScrollCheckBinding.bind(dialog.requireView()).contentLayout
        val global = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { FrameTextBinding.bind(it).textView.text.toString() == "Global" }
        assertEquals("smart", app.settings.route)
        assertFalse(global.isSelected)

        global.performClick()
        settle()
        assertEquals("global", app.settings.route)
        assertEquals(1, host.changes)
        assertNull(host.childFragmentManager.findFragmentByTag("proxy"))
    }

    @Test
    fun perAppListFromTheSplitTunnelRowStoresPolicyAndApps() {
        val browser = PackageInfo().apply {
            packageName = "com.example.browser"
            requestedPermissions = arrayOf("android.permission.INTERNET")
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.browser"; nonLocalizedLabel = "Browser" }
        }
        shadowOf(app.packageManager).installPackage(browser)
        val activity = Launcher.launchToMainScreen(server)
        FocusItemBinding.bind(activity.supportFragmentManager.findFragmentByTag("main")!!.requireView())
            .constraintLayout.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("apps")?.view != null }
        settle()
        val screen = FocusListBinding.bind(activity.supportFragmentManager.findFragmentByTag("apps")!!.requireView())

        // The two policy rows exclude each other.
        screen.firstContainer.performClick()
        assertTrue(app.settings.getBoolean("disallowed", false))
        assertFalse(app.settings.getBoolean("allowed", true))
        screen.secondContainer.performClick()
        assertFalse(app.settings.getBoolean("disallowed", true))
        assertTrue(app.settings.getBoolean("allowed", false))
        assertTrue(screen.secondCheckBox.isChecked)
        assertFalse(screen.firstCheckBox.isChecked)

        // Toggling an app, then back: the list is saved under "apps" and the grid closes.
        idleUntil { (screen.listView.adapter?.itemCount ?: 0) > 0 && screen.listView.childCount > 0 }
        val row = (0 until screen.listView.childCount).map { screen.listView.getChildAt(it) }
            .single { Launcher.texts(it) == listOf("Browser") }
        row.performClick()
        settle()
        assertTrue(row.isSelected)
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(listOf("com.example.browser"), app.settings.apps)
        assertNull(activity.supportFragmentManager.findFragmentByTag("apps"))
    }
}
