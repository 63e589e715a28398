package splash.animation

import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import api.ApiService
import app.logging.ResourceHolder
import com.evlara.tv.stubs.ApiStubServer
import di.DataModule
import di.ViewModelModule
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The upgrade check as the main screen runs it (checkUpgrade with the upgrade view model from the
 * app's Koin modules, the client pointed at the stand-in) against the stand-in's latest release:
 * the dialog with the change log for a newer version only, a forced upgrade that cannot be
 * cancelled, and the Upgrade button's download handed to the installer. A plain Application: with
 * the real one, Firebase's session tracking of the test activity fails under Robolectric and
 * Crashlytics' crash handler ends the test JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradeCheckTest {
    private lateinit var app: Application
    private lateinit var server: ApiStubServer
    private lateinit var fragment: Fragment

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        startKoin {
            androidContext(app)
            modules(DataModule.module, ViewModelModule.module, module { single<ApiService> { ApiClient.create(server.baseUrl() + "/") } })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "main").commitNow()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("still waiting", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the check with the main screen already shown; gives the dialog it showed, if any. */
    private fun check(holder: ResourceHolder = get(ResourceHolder::class.java)): AlertDialog? {
        val job = fragment.lifecycleScope.launch { fragment.checkUpgrade(CompletableDeferred(Unit), holder) }
        idleUntil { job.isCompleted }
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun newerReleaseShowsItsChangeLogAndUpgradeHandsTheDownloadToTheInstaller() {
        server.setLatestRelease("10.0.1", 26112002, false, listOf("Faster connect", "Fixes"))
        val holder = get<ResourceHolder>(ResourceHolder::class.java)

        val dialog = check(holder)!!
        assertTrue(dialog.isShowing)
        assertEquals("Version 10.0.1 is available", dialog.text(androidx.appcompat.R.id.alertTitle))
        assertEquals("Faster connect\nFixes", dialog.text(android.R.id.message))
        assertTrue(shadowOf(dialog).isCancelable)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getLatestToast() != null }
        assertFalse(holder.loading)
        assertEquals("Follow the installer to finish the upgrade", ShadowToast.getTextOfLatestToast())
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.evlara.tv.fileprovider/upgrade/upgrade.apk", install.data.toString())
        assertArrayEquals(ApiStubServer.APK, app.contentResolver.openInputStream(install.data)!!.readBytes())
    }

    @Test
    fun sameOrOlderReleaseShowsNoDialog() {
        // The stand-in's release is the app's own version at first.
        assertNull(check())
        server.setLatestRelease("9.9.9", 26112000, true, listOf("Old"))
        assertNull(check())
        assertTrue(server.requests.count { it.key == "/api/latest-releases/android-tv" } == 2)
    }

    @Test
    fun forcedUpgradeCannotBeCancelled() {
        server.setLatestRelease("11.0.0", 26120001, true, listOf("Required"))

        val dialog = check()!!
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }
}
