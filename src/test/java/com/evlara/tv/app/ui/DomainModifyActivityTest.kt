package com.evlara.tv.app.ui

import com.evlara.tv.Launcher
import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.channel.DomainRepository
import app.databinding.InputProgressBinding
import app.logging.ScanState
import app.logging.updateDomain
import app.result.Failure
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The custom API domain screen (DomainModifyActivity) on the app's own Koin client, against the
 * stand-in server: empty input, the pattern, the check of a domain and its storage.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class DomainModifyActivityTest {
    companion object {
        /** The application installs the default EventBus; tests on a plain Application may have left one. */
        @JvmStatic
        @BeforeClass
        fun clearEventBus() = ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    private lateinit var app: PandaApplicationImpl
    private lateinit var server: ApiStubServer
    private lateinit var screen: ActivityController<DomainModifyActivity>

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        Launcher.giveNetwork(app)
    }

    @After
    fun tearDown() {
        if (::screen.isInitialized) screen.pause().stop().destroy()
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        server.stop()
    }

    private val repository get() = get<DomainRepository>(DomainRepository::class.java)

    private fun open(): InputProgressBinding {
        screen = Robolectric.buildActivity(DomainModifyActivity::class.java).setup()
        // Clicks within 300 ms of the screen's start are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return InputProgressBinding.bind(screen.get().findViewById<View>(2131362063).parent as View)
    }

    private fun submit(binding: InputProgressBinding, text: String) {
        binding.inputField.setText(text)
        binding.submitButton.performClick()
    }

    /** Runs the main looper (where the check resumes) until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun aCheckedDomainBecomesTheCustomAndCurrentDomainAtTheFrontOfTheOrder() {
        app.settings.setDomainCache(listOf("https://cached.test"))
        val binding = open()
        assertEquals("https://", binding.inputField.text.toString())

        submit(binding, " ${server.baseUrl()} ")
        assertEquals(View.VISIBLE, binding.progressBar.visibility)
        idleUntil { screen.get().isFinishing }

        assertEquals(listOf("/api/latest-releases/android-tv"), server.requests.map { it.key })
        assertEquals(View.GONE, binding.progressBar.visibility)
        assertEquals(server.baseUrl(), app.settings.customDomain)
        assertEquals(server.baseUrl(), app.settings.currentDomain)
        assertEquals(listOf(server.baseUrl(), "https://cached.test"), repository.domainOrder.toList())
    }

    @Test
    fun emptyInputClearsTheCustomDomainAndSaysSaved() {
        app.settings.putString("domainCustom", server.baseUrl())
        app.settings.putString("currentDomain", server.baseUrl())
        val binding = open()
        assertEquals(server.baseUrl(), binding.inputField.text.toString())

        submit(binding, "")
        assertEquals("", app.settings.customDomain)
        assertEquals("", app.settings.currentDomain)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Saved", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().isFinishing)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun inputOutsideTheDomainPatternIsRefusedWithoutACheck() {
        val binding = open()
        for (text in listOf("example.com", "ftp://example.com", "https://example.com/api", "https://")) {
            submit(binding, text)
            assertEquals(text, "Invalid domain", ShadowToast.getTextOfLatestToast())
        }
        assertEquals("", app.settings.customDomain)
        assertTrue(server.requests.isEmpty())
        assertFalse(screen.get().isFinishing)
    }

    @Test
    fun aFailedCheckStoresNothingAndKeepsTheScreen() {
        val dead = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { "http://127.0.0.1:${it.localPort}" }
        val binding = open()
        submit(binding, dead)
        idleUntil { binding.progressBar.visibility == View.GONE }
        assertFalse(screen.get().isFinishing)
        assertEquals("", app.settings.customDomain)
        assertFalse(repository.domainOrder.contains(dead))

        // What the check reports (the domain dialog turns "network" into its network message):
        // without a network nothing is sent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).clearAllNetworks()
        val failures = ArrayList<Failure>()
        get<ScanState>(ScanState::class.java).updateDomain("android-tv", 25, server.baseUrl()) {
            onError = { failures += it }
            screen.get().observe { }
        }
        idleUntil { failures.isNotEmpty() }
        assertEquals(listOf(Failure("network")), failures)
        assertTrue(server.requests.isEmpty())
    }
}
