package app.network.interceptor

import com.evlara.tv.Launcher
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import api.ApiService
import app.channel.DomainRepository
import app.channel.DomainSnapshot
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers

/**
 * The app's own client from Koin (as PandaApplicationImpl starts it): common headers, the custom
 * domain first, the next candidate when a domain fails, the list refreshed when all fail, and the
 * 24-hour domain list cache. Only 127.0.0.1 is ever called.
 */
@RunWith(RobolectricTestRunner::class)
class DomainFailoverTest {
    private lateinit var app: PandaApplicationImpl
    private lateinit var server: ApiStubServer
    private val servers = ArrayList<HttpServer>()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        Launcher.giveNetwork(app)
    }

    @After
    fun tearDown() {
        // The application installs these per process; each test's application starts them again.
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        server.stop()
        servers.forEach { it.stop(0) }
    }

    private val api get() = get<ApiService>(ApiService::class.java)
    private val repository get() = get<DomainRepository>(DomainRepository::class.java)
    private fun paths() = server.requests.map { it.key }

    /** An address on 127.0.0.1 where nothing listens. */
    private fun deadDomain() = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { "http://127.0.0.1:${it.localPort}" }

    /** A domain whose API answers 503 while its domain list (plain JSON text, as Decryptor passes it) names [listed]. */
    private fun failingDomain(listed: String): String {
        val down = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        down.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/api/domains") "{\"data\":\"{\\\"api\\\":[\\\"$listed\\\"],\\\"web\\\":[]}\"}".toByteArray() else ByteArray(0)
            ex.sendResponseHeaders(if (body.isEmpty()) 503 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        servers.add(down.also { it.start() })
        return "http://127.0.0.1:${down.address.port}"
    }

    private fun snapshotJson(savedAt: Long, vararg domains: String): String {
        val list = domains.joinToString(",") { "\"$it\"" }
        return "{\"product\":\"panda\",\"savedAt\":$savedAt,\"groups\":{\"api\":[$list],\"web\":[]},\"candidates\":[$list]}"
    }

    @Test
    fun callGoesToTheCustomDomainWithTheCommonHeaders() = runBlocking {
        ShadowBuild.setModel("Télé 4K")
        app.settings.putString("domainCustom", server.baseUrl())

        // A 4xx answer is final: no other domain is tried and the custom one stays current.
        assertEquals(403, api.fetchSelfInfo().code())
        val user = api.loginWithPassword(LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD)).body()!!.data
        app.settings.putString("token", "Bearer " + user.accessToken)
        assertEquals(user.id, api.fetchSelfInfo().body()!!.data.id)

        assertEquals(server.baseUrl(), app.settings.currentDomain)
        val headers = server.requests.last().value
        assertEquals("Bearer " + user.accessToken, headers.getFirst("Authorization"))
        assertEquals(app.settings.getOrCreateDeviceId(), headers.getFirst("device-identifier"))
        assertEquals("en-US", headers.getFirst("Accept-Language"))
        assertEquals("panda", headers.getFirst("product-identifier"))
        val agent = headers.getFirst("User-Agent")
        assertTrue(agent, agent.endsWith(" T?l? 4K) panda/10.0.0(26112001)"))
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    fun traditionalChineseRegionsAskForZhTw() = runBlocking {
        app.settings.putString("domainCustom", server.baseUrl())
        api.getChannelLevels()
        assertEquals("zh-TW", server.requests.last().value.getFirst("Accept-Language"))
    }

    @Test
    fun failedCustomDomainGivesWayToTheNextCachedCandidate() = runBlocking {
        val dead = deadDomain()
        app.settings.putString("domainCustom", dead)
        app.settings.putString("domainSnapshot", snapshotJson(System.currentTimeMillis(), server.baseUrl()))

        assertTrue(api.getChannelLevels().isSuccessful)
        assertEquals(server.baseUrl(), app.settings.currentDomain)
        assertEquals(listOf("/api/channel-levels"), paths())
        assertFalse(repository.domainOrder.contains(dead))
    }

    @Test
    fun allDomainsFailingRefreshesTheListAndRetries() = runBlocking {
        val down = failingDomain(server.baseUrl())
        app.settings.putString("domainCustom", down)

        assertTrue(api.getChannelLevels().isSuccessful)
        // The list came from <custom domain>/api/domains and was stored with the domain it came from.
        assertEquals(listOf("/api/channel-levels"), paths())
        assertEquals(server.baseUrl(), app.settings.currentDomain)
        assertEquals(listOf(server.baseUrl(), down), app.settings.domainCache)
        assertEquals(listOf(server.baseUrl(), down), repository.cache.snapshot.candidates)
    }

    @Test
    fun domainListCacheServesWithin24HoursAndReloadsAfter() = runBlocking {
        val dead = deadDomain()
        val now = System.currentTimeMillis()
        app.settings.putString("domainCustom", dead)
        app.settings.putString("domainSnapshot", snapshotJson(now - 23 * 3600_000L, server.baseUrl()))
        val cache = repository.cache

        assertEquals(listOf(server.baseUrl()), (cache.loadGroups(false) as app.channel.DomainGroups).api)
        assertEquals(emptyList<String>(), paths())

        cache.snapshot = DomainSnapshot(cache.snapshot.groups, now - 25 * 3600_000L, cache.snapshot.candidates)
        cache.loadGroups(false)
        assertEquals(listOf("/api/domains"), paths())
        assertTrue(cache.snapshot.savedAt >= now)
        assertTrue(app.settings.getString("domainSnapshot").contains("\"savedAt\":${cache.snapshot.savedAt}"))
    }

    @Test
    fun noNetworkFailsBeforeAnyDomainIsTried() = runBlocking {
        app.settings.putString("domainCustom", server.baseUrl())
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).clearAllNetworks()
        try {
            api.getChannelLevels()
            fail("no network")
        } catch (expected: NoNetworkException) {
        }
        assertEquals(emptyList<String>(), paths())
        assertTrue(repository.domainOrder.contains(server.baseUrl()))
    }
}
