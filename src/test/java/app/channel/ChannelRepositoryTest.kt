package app.channel

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.ApiClient
import app.channel2.ChannelGroup
import app.logging.ChannelSyncer
import app.logging.SessionSyncFlow
import app.prefs.SharedPrefsStore
import app.result.Failure
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.stubs.ApiStubServer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The channel groups from the stand-in server, as ChannelRepository builds and caches them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelRepositoryTest {
    private lateinit var server: ApiStubServer
    private lateinit var db: PandaDatabase
    private lateinit var settings: SharedPrefsStore
    private lateinit var repository: ChannelRepository

    @Before
    fun setUp() {
        server = ApiStubServer(0).start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        settings = SharedPrefsStore(context, "settings")
        // The token header as the app's request interceptor sends it (pref "token").
        val auth = Interceptor { chain ->
            val request = chain.request()
            chain.proceed(if (settings.token.isEmpty()) request else request.newBuilder().header("Authorization", settings.token).build())
        }
        db = Room.inMemoryDatabaseBuilder(context, PandaDatabase::class.java).build()
        repository = ChannelRepository(settings, ApiClient.create(server.baseUrl() + "/", auth), db)
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    private fun describe(group: ChannelGroup): String =
        group.type + ":" + group.name + group.childGroups.map { describe(it) } + group.channels.map { it.name }

    @Test
    fun groupsAreBuiltInOrderCachedAndReadBack() = runBlocking {
        val groups = (repository.loadChannelGroups() as Success).data
        // Without a token: no favourites; recommend, the relation group with its child level, no-group.
        val expected = listOf(
            "recommend:None[][Tokyo]",
            "normal:Asia[normal:Japan[][Tokyo, Osaka]][]",
            "no-group:None[][Frankfurt]",
        )
        assertEquals(expected, groups.map(::describe))
        // The child level is stored too but only the root groups come back, resolved from the tables.
        assertEquals(4, db.channelDao().getChannelGroupsNow().size)
        assertEquals(setOf("Tokyo", "Osaka", "Frankfurt"), db.channelDao().getChannelsNow().map { it.name }.toSet())
        assertEquals(expected, (ChannelGroupLoader(repository)() as Success).data.map(::describe))
    }

    @Test
    fun aTokenAsksForTheUsersLevelsWithFavouritesFirstAndReplacesTheCache() = runBlocking {
        repository.loadChannelGroups()
        val user = ApiClient.create(server.baseUrl() + "/").loginWithPassword(
            LoginRequest(ApiStubServer.DEMO_ACCOUNT, "10.0.0", "tv-v2-1", "ANDROID", "TV", ApiStubServer.DEMO_PASSWORD),
        ).body()!!.data
        settings.putString("token", "Bearer " + user.accessToken)
        val groups = (repository.loadChannelGroups() as Success).data
        assertEquals("favorite:None[][Tokyo]", describe(groups[0]))
        assertEquals(listOf("favorite", "recommend", "normal", "no-group"), groups.map { it.type })
        assertEquals(5, db.channelDao().getChannelGroupsNow().size)
    }

    @Test
    fun anEmptyCacheFallsThroughToTheServerAndTheCacheServesWhenTheServerIsGone() = runBlocking {
        val syncer = ChannelSyncer(repository, settings)
        settings.putBoolean("needUpdateChannels", true)
        var delivered: List<*>? = null
        var failure: Failure? = null
        val loading = ArrayList<Boolean>()
        val binder = ModelBinder<List<*>>({
            onSuccess = { delivered = it }
            onError = { failure = it }
            onLoading = { loading += it }
        }) {}
        // Nothing cached yet: the cached path goes to the server, and a success clears the flag.
        SessionSyncFlow(true, syncer)(this, binder)
        assertEquals(3, delivered!!.size)
        assertEquals(listOf(true, false), loading)
        assertFalse(settings.getBoolean("needUpdateChannels", true))

        server.stop()
        delivered = null
        loading.clear()
        SessionSyncFlow(true, syncer)(this, binder)
        assertEquals(listOf("recommend", "normal", "no-group"), delivered!!.map { (it as ChannelGroup).type })
        assertTrue(loading.isEmpty())

        // A refresh (no cache) with the server gone ends in a failure and leaves the flag alone.
        settings.putBoolean("needUpdateChannels", true)
        delivered = null
        SessionSyncFlow(false, syncer)(this, binder)
        assertEquals(null, delivered)
        assertEquals("unknown", failure!!.code)
        assertTrue(settings.getBoolean("needUpdateChannels", false))
        assertFalse(syncer.loading)
    }
}
