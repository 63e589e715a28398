package app.service

import com.evlara.tv.Launcher
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.ApiService
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.service.InitializationService
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import com.evlara.tv.stubs.vpn.LinuxStandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The ACL update that MainActivity starts (InitializationService) against the stand-in: the list,
 * the four files the app routes by, each changed one downloaded, validated and moved into place with
 * its update time, then the service stops itself. LinuxStandIn does the rename (Os.rename) that
 * Robolectric leaves a no-op.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class, LinuxStandIn::class])
class AclUpdateTest {
    private lateinit var app: PandaApplicationImpl
    private lateinit var server: ApiStubServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        Launcher.giveNetwork(app)
        app.settings.putString("domainCustom", server.baseUrl())
        val user = runBlocking {
            get<ApiService>(ApiService::class.java).loginWithPassword(LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD)).body()!!.data
        }
        app.settings.putString("token", "Bearer " + user.accessToken)
        InitializationService.needCheck = true
    }

    @After
    fun tearDown() {
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        server.stop()
    }

    /** Starts the service as MainActivity does and runs the main looper until it stops itself. */
    private fun runService() {
        val controller = Robolectric.buildService(InitializationService::class.java).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 20_000
        while (!shadowOf(controller.get()).isStoppedBySelf) {
            assertTrue("service still running", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun downloads(name: String) = server.requests.count { it.key == "/acl/$name" }
    private fun text(name: String) = File(app.filesDir, name).readText()
    private fun time(name: String) = File(app.filesDir, "$name.time").readText().toLong()

    @Test
    fun changedFilesAreDownloadedIntoPlaceAndTheServiceStops() {
        runService()

        // bypass-china and gfwlist are two of the four the app routes by; bypass-lan is not kept.
        assertTrue(text("bypass-china.acl").startsWith("# bypass-china from the stand-in"))
        assertTrue(text("gfwlist.acl").contains("[proxy_list]"))
        assertEquals(0, downloads("bypass-lan.acl"))
        assertEquals(1767225600000L, time("gfwlist.acl"))
        assertEquals(emptyList<String>(), app.cacheDir.list()!!.filter { it.startsWith("acl-") })
        assertTrue(server.requests.any { it.key == "/api/domains" })
    }

    @Test
    fun unchangedFileIsSkippedInvalidOneIsNotMovedAndALaterStartOnlyStops() {
        runService()
        server.setAclFile("gfwlist.acl", "2026-02-01T00:00:00Z", "<html>Service unavailable</html>")
        InitializationService.needCheck = true
        runService()

        assertEquals(1, downloads("bypass-china.acl"))
        assertEquals(2, downloads("gfwlist.acl"))
        assertTrue(text("gfwlist.acl").startsWith("# gfwlist from the stand-in"))
        assertEquals(1767225600000L, time("gfwlist.acl"))
        assertEquals(emptyList<String>(), app.cacheDir.list()!!.filter { it.startsWith("acl-") })

        // The check runs once per process: the next start stops the service without asking.
        val asked = server.requests.size
        runService()
        assertEquals(asked, server.requests.size)
    }
}
