package app.logging

import com.evlara.tv.Launcher
import androidx.test.core.app.ApplicationProvider
import app.channel.ChannelRepository
import app.channel2.ChannelSmart
import app.result.Success
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.stubs.ApiStubServer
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The chosen channel as the main screen reads it (ChannelLoader, from the app's Koin): the stored
 * selectedChannelId from the cached channels, else the smart channel of the last connection.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelLoaderTest {
    private lateinit var app: PandaApplicationImpl
    private lateinit var server: ApiStubServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = ApiStubServer(0).start()
        app.settings.putString("domainCustom", server.baseUrl())
        // The app's client asks for a network first.
        Launcher.giveNetwork(app)
    }

    @After
    fun tearDown() {
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        server.stop()
    }

    @Test
    fun theStoredChannelComesFromTheCacheElseTheSmartChannelElseNone() = runBlocking {
        val repository = get<ChannelRepository>(ChannelRepository::class.java)
        val loaded = repository.loadChannelGroups()
        assertTrue(loaded.toString(), loaded is Success)
        val loader = get<ChannelLoader>(ChannelLoader::class.java)

        app.settings.putInt("selectedChannelId", 2)
        assertEquals("Osaka", loader.loadSelectedChannel(false).name)
        assertEquals(server.baseUrl() + "/flags/JP.png", loader.selectedChannel.countryFlag)

        // A stored id that is no longer cached is forgotten; without a smart channel there is none.
        app.settings.putInt("selectedChannelId", 99)
        assertEquals(ChannelSummary.EMPTY, loader.loadSelectedChannel(false))
        assertEquals(0, app.settings.getInt("selectedChannelId", -1))

        // The smart channel: its cached row, else the record itself.
        repository.dao.insertConnection(ChannelSmart(0, 3, "", "", ""))
        assertEquals("Frankfurt", loader.loadSelectedChannel(false).name)
        repository.dao.insertConnection(ChannelSmart(0, 42, "Seoul", "KR", "127.0.0.1"))
        assertEquals("Seoul", loader.loadSelectedChannel(false).name)
        // Asked with force while not connected, the smart channel is not looked up.
        assertEquals(ChannelSummary.EMPTY, loader.loadSelectedChannel(true))
        assertEquals(ChannelSummary.EMPTY, loader.selectedChannel)
    }
}
