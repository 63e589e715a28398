package com.evlara.tv.proxy

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.channel.AccountRepository
import app.channel.ChannelRepository
import app.channel2.ChannelGroup
import app.result.Success
import com.evlara.tv.Launcher
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.stubs.ApiStubServer
import com.evlara.tv.stubs.HostBindStandIn
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The content provider's delete: the chosen channel's connection is given back to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostBindStandIn::class])
class ConnectionProviderTest {
    private val server = ApiStubServer(0).start()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    @Test
    fun deleteGivesTheChosenChannelBackToTheServer() {
        val app = ApplicationProvider.getApplicationContext<PandaApplicationImpl>()
        Launcher.connect(app, server)
        runBlocking { app.get<AccountRepository>().autoRegister() }
        val groups = runBlocking { app.get<ChannelRepository>().loadChannelGroups() } as Success
        val channel = groups.data.flatMap { (it as ChannelGroup).channels }.first { it.id > 0 }
        app.settings.putInt("selectedChannelId", channel.id)

        assertEquals(1, app.contentResolver.delete(Uri.parse("content://com.evlara.tv.connection/"), null, null))
        val end = System.currentTimeMillis() + 20_000
        while (server.requests.none { it.key == "/api/channels/${channel.id}/disconnect" }) {
            check(System.currentTimeMillis() < end) { "no disconnect reached the server" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
