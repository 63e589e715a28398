package app.logging

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.prefs.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The per-app proxy list's view model (ReceiverRegistry) as AppFragment sets it up: the installed
 * apps that use the network, the chosen ones (stored under "apps") first, reloaded when a package
 * comes or goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppListTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun install(name: String, label: String, vararg permissions: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            requestedPermissions = arrayOf(*permissions)
            applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
        })
    }

    private fun shown(registry: ReceiverRegistry): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // The list is built on the IO dispatcher and handed back on the main thread.
        val end = System.currentTimeMillis() + 10_000
        while (registry.items.value == null) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return (registry.items.value as List<*>).map { (it as PackageInfo).packageName }
    }

    @Test
    fun networkAppsAreListedChosenFirstAndReloadedWhenAPackageIsAdded() {
        install("com.example.video", "Video", "android.permission.INTERNET")
        install("com.example.notes", "Notes")
        install("com.example.music", "Music", "android.permission.CAMERA", "android.permission.INTERNET")
        install("com.example.books", "Books", "android.permission.INTERNET")
        val prefs = SharedPrefsStore(app, "settings")
        prefs.putString("apps", "com.example.video")

        // As AppFragment does: the application, the receiver, the stored choice, then the load.
        val registry = ReceiverRegistry(prefs)
        registry.application = app
        ContextCompat.registerReceiver(app, registry.receiver, android.content.IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }, ContextCompat.RECEIVER_EXPORTED)
        registry.receivers.addAll(prefs.apps)
        registry.registerReceiver()
        // Not this app itself (it asks for INTERNET too), not an app without network access.
        assertEquals(listOf("com.example.video", "com.example.books", "com.example.music"), shown(registry))

        install("com.example.atlas", "Atlas", "android.permission.INTERNET")
        registry.items.value = null
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.atlas")))
        assertEquals(listOf("com.example.video", "com.example.atlas", "com.example.books", "com.example.music"), shown(registry))

        // A package updated in place keeps the list.
        registry.items.value = null
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.atlas")).putExtra(Intent.EXTRA_REPLACING, true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, registry.items.value)
    }
}
