package viewmodel

import com.evlara.tv.Launcher
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import api.ApiService
import app.result.Failure
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The account screen's log upload through its view model (LogUploadState from Koin, as
 * UserClickListener drives it) against the stand-in: the header and the last two log files of
 * filesDir/logger, where the app's own file logger writes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class LogUploadTest {
    private lateinit var app: PandaApplicationImpl
    private lateinit var server: ApiStubServer
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }
    private val header = "version: 10.0.0\nsocks_port: 1080\n----------------------------\n"

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        Launcher.giveNetwork(app)
        app.settings.putString("domainCustom", server.baseUrl())
    }

    @After
    fun tearDown() {
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        server.stop()
    }

    /** Runs one upload as UserClickListener and UserResultHandler wire it, until the collector hears its end. */
    private fun upload(userId: Long): Triple<List<Boolean>, List<Any?>, Failure?> {
        val upload = get<LogUploadState>(LogUploadState::class.java)
        val loading = ArrayList<Boolean>()
        val done = ArrayList<Any?>()
        var failure: Failure? = null
        val path = File(app.filesDir, "logger").absolutePath
        ModelBinder<Any?>({
            onLoading = { loading += it }
            onError = { failure = it }
            owner.run { observe { done += it } }
        }) {
            upload.reset()
            upload.launch(this, UploadLogTask(upload, path, header, userId, null))
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (loading.lastOrNull() != false) {
            assertTrue("upload still running", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertFalse(upload.uploading)
        return Triple(loading, done, failure)
    }

    @Test
    fun headerAndTheLastTwoLogFilesReachTheServerThenTheDoneMessage() {
        val user = runBlocking {
            get<ApiService>(ApiService::class.java).loginWithPassword(LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD)).body()!!.data
        }
        app.settings.putString("token", "Bearer " + user.accessToken)
        // Dated after today's file of the app's own logger, so these are the last two by name.
        val dir = File(app.filesDir, "logger").apply { mkdirs() }
        File(dir, "logs_29990101_0.csv").writeText("old line\n")
        File(dir, "logs_29990102_0.csv").writeText("a 1\na 2\n")
        File(dir, "logs_29990103_0.csv").writeText("b 1")
        File(dir, "logs_29990104.txt").writeText("not a log file\n")

        val (loading, done, failure) = upload(user.id)

        assertEquals(listOf(true, false), loading)
        assertEquals(null, failure)
        // Success carries Unit: UserResultHandler shows the done message (upload_logger_success) for it.
        assertEquals(listOf(Unit), done)
        val sent = server.uploadedLogs.single()
        assertEquals("$header\na 1\na 2\nb 1\n", sent["content"])
        assertEquals(user.id, (sent["userId"] as Number).toLong())
        assertEquals("TV", sent["platform"])
        // The app's own file logger writes to this same folder (today's file sorts before these).
        val today = File(dir, "logs_" + SimpleDateFormat("yyyyMMdd", Locale.UK).format(Date()) + "_0.csv")
        val deadline = System.currentTimeMillis() + 5_000
        while (!today.exists() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(today.readText().contains("PandaApplication: onCreate"))
    }

    @Test
    fun refusedUploadReachesTheErrorCallbackWithoutTheDoneMessage() {
        // No token: the server refuses the upload.
        val (loading, done, failure) = upload(-1)

        assertEquals(listOf(true, false), loading)
        assertEquals("auth", failure?.code)
        assertEquals(emptyList<Any?>(), done)
        assertTrue(server.uploadedLogs.isEmpty())
    }
}
