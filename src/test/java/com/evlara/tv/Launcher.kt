package com.evlara.tv

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import com.evlara.tv.stubs.vpn.LinuxStandIn
import com.evlara.tv.stubs.vpn.LocalServerSocketStandIn
import com.evlara.tv.stubs.vpn.LocalSocketStandIn
import com.evlara.tv.stubs.vpn.NetworkStandIn
import com.evlara.tv.stubs.vpn.TunBuilderStandIn
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/**
 * The start command (README "Start"): Robolectric is the Android host here. This does the host's
 * part and no more: it starts the stand-in server, points the app's custom API domain at it,
 * gives the device a network and the VPN service's native executables (the stand-ins of stubs/,
 * listed here with the other host stand-ins), starts the launcher activity that the manifest names (the app's real Application is already
 * created by Robolectric), runs the main looper until the main screen is up, and prints what the
 * screen shows. Run it with `mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class, TunBuilderStandIn::class, LocalSocketStandIn::class, LocalServerSocketStandIn::class,
    LinuxStandIn::class, NetworkStandIn::class])
class Launcher {
    @Test
    fun start() {
        val server = ApiStubServer(Integer.getInteger("port", 0)).start()
        try {
            installVpnHost(ApplicationProvider.getApplicationContext())
            val activity = launchToMainScreen(server)
            println("Main screen of ${activity.javaClass.name}:")
            texts(activity.supportFragmentManager.findFragmentByTag("main")!!.requireView()).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }

    companion object {
        /**
         * Starts the manifest's launcher activity and runs the main looper (the splash animation
         * included) until the splash has handed over to the shown main screen.
         */
        fun launchToMainScreen(server: ApiStubServer): FragmentActivity {
            val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
            connect(app, server)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, Intent(launch)).setup().get() as FragmentActivity
            val end = System.currentTimeMillis() + 30_000
            while (!mainIsUp(activity)) {
                check(System.currentTimeMillis() < end) { "the main screen did not come up" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return activity
        }

        /** Points the API domain setting at the stand-in and gives the device a network with internet access. */
        fun connect(app: PandaApplicationImpl, server: ApiStubServer) {
            app.settings.putString("domainCustom", server.baseUrl())
            giveNetwork(app)
        }

        /**
         * The host's part for the VPN service: the native executables (`stubs/native`), and a files
         * folder short enough for its socket paths (under 108 bytes). Gives that folder.
         */
        fun installVpnHost(app: Context): File {
            app.applicationInfo.nativeLibraryDir = File("stubs/native").absolutePath
            val files = File(Files.createTempDirectory(Paths.get("/tmp"), "v").toFile(), "files").apply { mkdir() }
            ReflectionHelpers.setField((app.applicationContext as ContextWrapper).baseContext, "mFilesDir", files)
            return files
        }

        /** The device has a Wi-Fi network with internet access (the host's part). */
        fun giveNetwork(context: Context) {
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        }

        private fun mainIsUp(activity: FragmentActivity): Boolean {
            val manager = activity.supportFragmentManager
            val main = manager.findFragmentByTag("main")
            return manager.findFragmentByTag("splash") == null && main != null && !main.isHidden && main.view != null
        }

        /**
         * A remote key as the window delivers it: to the focused view first, and when nothing takes
         * an arrow the focus moves that way (what ViewRootImpl does); then frames pass.
         */
        fun key(root: View, code: Int) {
            val handled = root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            val direction = mapOf(KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)[code]
            if (!handled && direction != null) root.findFocus().focusSearch(direction)?.requestFocus(direction)
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        }

        /** The texts of the visible text views, in layout order. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
