package app.channel

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import app.prefs.SharedPrefsStore
import app.result.Failure
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Password login, user sync and logout through AccountRepository, the app's client and the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryTest {
    private lateinit var server: ApiStubServer
    private lateinit var db: PandaDatabase
    private lateinit var prefs: SharedPrefsStore
    private lateinit var repository: AccountRepository

    @Before
    fun setUp() {
        server = ApiStubServer(0).start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        db = Room.inMemoryDatabaseBuilder(context, PandaDatabase::class.java).build()
        prefs = SharedPrefsStore(context, "settings")
        // The stored token goes out as AppRequestInterceptor sends it.
        val auth = Interceptor { chain ->
            val token = prefs.getString("token")
            chain.proceed(if (token.isEmpty()) chain.request() else chain.request().newBuilder().header("Authorization", token).build())
        }
        repository = AccountRepository(ApiClient.create(server.baseUrl() + "/", auth), db, prefs)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    private fun request(password: String) =
        LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", password)

    @Test
    fun loginStoresTokenAndUserAndLogoutEndsTheSession() = runBlocking {
        val user = (repository.loginWithPassword(request(ApiStubServer.DEMO_PASSWORD)) as Success).data
        assertEquals("Bearer " + user.accessToken, prefs.getString("token"))
        assertEquals(user, (repository.loadLocalUser() as Success).data)
        assertEquals(user.accessToken, (repository.syncUserInfo(false) as Success).data.accessToken)

        assertEquals(Success(Unit), repository.verifySession())
        assertEquals(Failure("auth"), repository.syncUserInfo(false))
        repository.logout(user.userNumber)
        assertEquals(Failure("empty"), repository.loadLocalUser())
        assertEquals("", prefs.getString("token"))
    }

    @Test
    fun wrongPasswordIsTheServersFailureAndStoresNothing() = runBlocking {
        val failure = repository.loginWithPassword(request("wrong")) as Failure
        assertEquals("005", failure.code)
        assertTrue(failure.message.isNotEmpty())
        assertEquals("", prefs.getString("token"))
        assertEquals(Failure("empty"), repository.loadLocalUser())
    }
}
