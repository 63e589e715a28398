package com.evlara.tv.app.ui.account

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.channel.AccountRepository
import app.databinding.FocusItemBinding
import app.event.BusEvent
import app.event.EventBusProvider
import app.result.Success
import com.evlara.tv.Launcher
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.ui.UserActivity
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.repository.entity.UserInfo
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The account jobs through the app's own screens, the real application and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class AccountScreensTest {
    private val server = ApiStubServer(0)
    private val app get() = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
    private val events = CopyOnWriteArrayList<BusEvent>()

    @Subscribe
    fun onEvent(event: BusEvent) {
        events += event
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

    private fun shownMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return if (dialog.isShowing) dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() else null
    }

    /** Logs the demo account in as the app does, before the screen under test starts; the server then has it as MEMBER. */
    private fun loggedInBeforeStart(): UserInfo {
        Launcher.connect(app, server)
        val user = (runBlocking {
            app.get<AccountRepository>().loginWithPassword(
                LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "device", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD))
        } as Success).data
        server.account(ApiStubServer.DEMO_ACCOUNT).role = "MEMBER"
        return user
    }

    private fun localUser() = runBlocking { app.get<AccountRepository>().loadLocalUser() }

    @Test
    fun passwordLoginFromTheMainScreen() {
        app.settings.putBoolean("automaticRegistrationBlocked", true)
        val activity = Launcher.launchToMainScreen(server)
        val main = FocusItemBinding.bind(activity.supportFragmentManager.findFragmentByTag("main")!!.requireView())
        assertEquals(activity.getString(R.string.main_register_login), main.titleText.text.toString())
        main.topRow.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("login")?.view != null }
        val login = activity.supportFragmentManager.findFragmentByTag("login") as LoginFragment

        fun submit(account: String, password: String): String? {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.dismiss()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            login.binding.firstInput.setText(account)
            login.binding.secondInput.setText(password)
            login.binding.confirmButton.performClick()
            idleUntil { shownMessage() != null || app.hasToken }
            return shownMessage()
        }
        assertEquals(activity.getString(R.string.empty_account), submit(" ", "x"))
        assertEquals(activity.getString(R.string.empty_password), submit(ApiStubServer.DEMO_ACCOUNT, ""))
        assertEquals("Wrong account or password", submit(ApiStubServer.DEMO_ACCOUNT, "wrong"))

        assertNull(submit(ApiStubServer.DEMO_ACCOUNT, ApiStubServer.DEMO_PASSWORD))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("login") == null }
        val user = (localUser() as Success).data
        assertEquals(ApiStubServer.DEMO_ACCOUNT, user.email)
        assertEquals("Bearer " + user.accessToken, app.settings.token)
        assertNotEquals(activity.getString(R.string.main_register_login), main.titleText.text.toString())
    }

    @Test
    fun withATokenTheStartSyncsTheUserFromTheServer() {
        val local = loggedInBeforeStart()
        EventBusProvider.get().register(this)
        Launcher.launchToMainScreen(server)
        idleUntil { events.any { it.type == "update" } }
        assertEquals("MEMBER", events.first { it.type == "update" }.user.role)
        // Saved again: the stored user is the server's, under the same token.
        assertEquals("MEMBER", (localUser() as Success).data.role)
        assertEquals("Bearer " + local.accessToken, app.settings.token)
        EventBusProvider.get().unregister(this)
    }

    @Test
    fun aRefusedSessionLeadsToTheForcedLogoutDialog() {
        app.settings.putString("token", "Bearer stale")
        val activity = Launcher.launchToMainScreen(server)
        // With a token the top row opens the purchase dialog, whose server calls are refused.
        FocusItemBinding.bind(activity.supportFragmentManager.findFragmentByTag("main")!!.requireView()).topRow.performClick()
        idleUntil { shownMessage() != null }
        assertEquals(activity.getString(R.string.logged_out), shownMessage())
        assertEquals("", app.settings.token)
        assertTrue(app.settings.getBoolean("automaticRegistrationBlocked", false))
        // Its button opens the login dialog.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("login") != null }
    }

    @Test
    fun userActivityShowsTheAccountAndLogsOut() {
        val local = loggedInBeforeStart()
        val activity: FragmentActivity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        val label = activity.findViewById<TextView>(R.id.label_text)
        // The account line ends as the server's user (the stored one, shown first, is read while the screen starts).
        val synced = activity.getString(R.string.user_head_info, "MEMBER", local.getDueDate())
        idleUntil { label.text.toString() == synced }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvLogout).visibility)

        // Past the buttons' 300 ms debounce (counted from boot).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The log upload asks first, then sends the screen's header as this user's log.
        activity.findViewById<View>(R.id.frameUploadLogger).performClick()
        assertEquals(activity.getString(R.string.upload_logger_confirm), shownMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { server.uploadedLogs.isNotEmpty() }
        assertTrue(server.uploadedLogs.single()["content"].toString().startsWith("version: 4.4.1"))

        activity.findViewById<View>(R.id.frameLogin).performClick()
        assertEquals(activity.getString(R.string.alert_logout), shownMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { app.settings.token.isEmpty() && label.text.toString() == activity.getString(R.string.not_login) }
        assertTrue(localUser() !is Success)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvLogin).visibility)
    }
}
