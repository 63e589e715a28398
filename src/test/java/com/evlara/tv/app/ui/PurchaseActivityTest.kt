package com.evlara.tv.app.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.channel.AccountRepository
import app.logging.EventLogger
import app.logging.QrSession
import app.result.Success
import com.evlara.tv.Launcher
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** PurchaseActivity, the QR purchase as a screen of its own, with the real application and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class PurchaseActivityTest {
    private val server = ApiStubServer(0).start()
    private val app get() = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheCodeAndTheExpiryAndClosesOncePaid() {
        Launcher.connect(app, server)
        val accounts = app.get<AccountRepository>()
        val before = (runBlocking {
            accounts.loginWithPassword(LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "device", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD))
        } as Success).data
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        val code = activity.findViewById<ImageView>(R.id.ivQRCode)
        val label = activity.findViewById<TextView>(R.id.label_text)
        idleUntil { code.drawable is BitmapDrawable && label.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.purchase_user_info, before.getDueDate(), before.email), label.text.toString())

        val session = activity.getViewModel<EventLogger>().state.value as QrSession
        assertTrue(server.markPurchasePaid(session.url.substringAfterLast('/')))
        idleUntil { activity.isFinishing }
        val after = (runBlocking { accounts.loadLocalUser() } as Success).data
        assertTrue(after.dueTime > before.dueTime)
    }
}
