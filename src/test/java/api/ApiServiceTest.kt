package api

import app.channel.BillingRepository
import app.channel.ErrorMapper
import app.channel.FetchUserJob
import app.channel.LoggerRepository
import app.channel.MoshiFactory
import app.channel.ReleaseApi
import app.channel.SubscriptionRepository
import app.network.interceptor.NoNetworkException
import app.result.Failure
import app.result.Success
import com.evlara.tv.repository.entity.AclFileInfo
import com.evlara.tv.repository.entity.ChannelConfig
import com.evlara.tv.repository.entity.GooglePlayRequest
import com.evlara.tv.repository.entity.LoggerFileInfo
import com.evlara.tv.repository.entity.LoginQRRequest
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.repository.entity.SubscriptionInfo
import com.evlara.tv.repository.entity.UpgradeInfo
import com.evlara.tv.repository.entity.UserQRInfo
import com.evlara.tv.repository.entity.UserQRResult
import com.evlara.tv.stubs.ApiStubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CancellationException

/** The app's ApiService, client and repositories against the stand-in server (stubs/). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiServiceTest {
    private lateinit var server: ApiStubServer
    private lateinit var api: ApiService
    private var token = ""

    @Before
    fun setUp() {
        server = ApiStubServer(0).start()
        // The token header as AppRequestInterceptor adds it (pref "token" = "Bearer <accessToken>").
        val auth = Interceptor { chain ->
            val request = chain.request()
            chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("Authorization", token).build())
        }
        api = ApiClient.create(server.baseUrl() + "/", auth)
    }

    @After
    fun tearDown() = server.stop()

    private fun login() = runBlocking {
        val user = api.loginWithPassword(
            LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD),
        ).body()!!.data
        token = "Bearer " + user.accessToken
        user
    }

    @Test
    fun qrLoginTicketWaitsUntilConfirmedThenGivesTheUserOnce() = runBlocking {
        val ticket = api.fetchUserInfo("").body()!!.data
        val poll = LoginQRRequest("10.0.0", "TV", ticket.token)
        assertTrue(api.loginWithQr(poll).body()!!.data.isWaiting)
        server.confirmQrLogin(ticket.token, ApiStubServer.DEMO_ACCOUNT)
        val done = api.loginWithQr(poll).body()!!.data
        assertTrue(done.isConfirmed)
        assertTrue(done.userInformation!!.accessToken.isNotEmpty())
        assertTrue(api.loginWithQr(poll).body()!!.data.isCancelled)
    }

    @Test
    fun aclListGivesFilesThatDownloadFromTheirOwnUrl() = runBlocking {
        login()
        val files = (LoggerRepository(api).fetchLoggerList() as Success<*>).data as List<*>
        val gfw = files.map { it as AclFileInfo }.first { it.name == "gfwlist.acl" }
        val download = api.downloadFile(gfw.url)
        assertTrue(download.isSuccessful)
        assertTrue(download.body()!!.string().contains("[proxy_list]"))
    }

    @Test
    fun latestReleaseFromTheCurrentDomainAndFromAGivenOne() = runBlocking {
        val releases = ReleaseApi(api)
        val builtIn = releases.fetchLatestReleases("android-tv", 1, "") as Success<*>
        assertEquals("android-tv", (builtIn.data as UpgradeInfo).platform)
        val custom = releases.fetchLatestReleases("android-tv", 1, server.baseUrl()) as Success<*>
        assertEquals(builtIn.data, custom.data)
    }

    @Test
    fun badTokenIsAuthFailureAndErrorEnvelopeKeepsCodeMessageAndFields() = runBlocking {
        token = "Bearer not-a-token"
        assertEquals(Failure("auth"), BillingRepository(api).verifyPurchase())

        login()
        val none = FetchUserJob(SubscriptionRepository(api, Dispatchers.IO)).run()
        assertEquals(Failure("004", "No subscription"), none)
        val empty = LoggerRepository(api).uploadLoggerFile(LoggerFileInfo(1001, ""))
        assertEquals(Failure("001", "Empty log", listOf("content" to "empty")), empty)
    }

    @Test
    fun unreadableBodiesAndThrownErrorsMapToFixedCodes() {
        val json = "application/json".toMediaType()
        assertEquals(Failure("unknown"), ErrorMapper.parseError(null))
        assertEquals(Failure("unknown"), ErrorMapper.parseError("<html>502</html>".toResponseBody(json)))
        assertEquals(Failure("unknown"), ErrorMapper.parseError("""{"message":"no code"}""".toResponseBody(json)))
        assertEquals(Failure("network"), ErrorMapper.toErrorResult(NoNetworkException("Unknown Network")))
        assertEquals(Failure("canceled"), ErrorMapper.toErrorResult(CancellationException()))
        assertEquals(Failure("unknown"), ErrorMapper.toErrorResult(IllegalStateException()))
    }

    @Test
    fun qrPurchaseStaysUnpaidUntilMarkedPaid() = runBlocking {
        login()
        val billing = BillingRepository(api)
        val session = (billing.verifyPurchase() as Success<*>).data as UserQRInfo
        assertTrue(session.url.isNotEmpty())
        assertTrue(((billing.fetchAccount(session.token) as Success<*>).data as UserQRResult).isWaiting)
        server.markPurchasePaid(session.token)
        val paid = (billing.fetchAccount(session.token) as Success<*>).data as UserQRResult
        assertTrue(paid.isConfirmed)
        assertEquals("MEMBER", paid.userInformation!!.role)
    }

    @Test
    fun googlePlayPurchaseCountsOnlyOnceVerifiedAndGivesASubscription() = runBlocking {
        login()
        val request = GooglePlayRequest("""{"purchaseToken":"play-1"}""", "sig")
        val refused = api.signIn(request)
        assertEquals("006", ErrorMapper.parseError(refused.errorBody()).code)

        server.markGooglePurchasePaid("play-1")
        assertEquals("MEMBER", api.signIn(request).body()!!.data.role)
        val subscription = (FetchUserJob(SubscriptionRepository(api, Dispatchers.IO)).run() as Success<*>).data
        assertEquals("google-play", (subscription as SubscriptionInfo).platformId)
    }

    @Test
    fun connectCarriesAPlainConfigAndStopsAtTheDeviceLimit() = runBlocking {
        login()
        val answer = api.connect(1, null).body()!!
        assertFalse(answer.meta.isReachMaxLimit)
        val config = MoshiFactory.moshi.adapter(ChannelConfig::class.java).fromJson(answer.data!!)!!
        assertEquals(listOf("127.0.0.1"), config.server)

        server.account(ApiStubServer.DEMO_ACCOUNT).maxDeviceCount = 1
        val other = ApiClient.create(server.baseUrl() + "/", Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).header("device-identifier", "tv-v2-2").build())
        })
        val limited = other.connect(1, null).body()!!
        assertTrue(limited.meta.isReachMaxLimit)
        assertNull(limited.data)
    }
}
