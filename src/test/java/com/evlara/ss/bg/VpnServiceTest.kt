package com.evlara.ss.bg

import aidl.IShadowsocksServiceCallback
import aidl.ServiceStats
import android.app.Application
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import profile.VpnProfile
import com.evlara.tv.Launcher
import com.evlara.tv.stubs.vpn.LinuxStandIn
import com.evlara.tv.stubs.vpn.LocalServerSocketStandIn
import com.evlara.tv.stubs.vpn.LocalSocketStandIn
import com.evlara.tv.stubs.vpn.TunBuilderStandIn
import java.io.File
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * VpnService through its own intents, broadcast and binder, with the VPN stand-ins of stubs/ for
 * the tun device, the local sockets and the two native processes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [TunBuilderStandIn::class, LocalSocketStandIn::class, LocalServerSocketStandIn::class, LinuxStandIn::class],
)
class VpnServiceTest {
    private lateinit var app: Application
    private lateinit var files: File
    private val events = CopyOnWriteArrayList<List<Int>>()
    private var disconnected = 0

    private val callback = object : Binder(), IShadowsocksServiceCallback {
        init {
            attachInterface(this, "com.evlara.ss.aidl.IShadowsocksServiceCallback")
        }

        override fun onStateChanged(profileId: Int, state: Int, error: Int) {
            events += listOf(profileId, state, error)
        }

        override fun onTrafficStats(profileId: Int, stats: ServiceStats?) {}

        override fun asBinder(): IBinder = this
    }

    private val profile = VpnProfile(
        id = 7, name = "Tokyo", servers = listOf("127.0.0.1"), remotePort = 8389, password = "secret",
        method = "chacha20-ietf-poly1305", localPort = 1090, token = "tok", userNumber = "42",
    )

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        files = Launcher.installVpnHost(app)
        VpnService.setting = ServiceHooks(app).apply { onStopped = { disconnected++ } }
        TunBuilderStandIn.reset()
        LocalSocketStandIn.reset()
    }

    @After
    fun tearDown() {
        files.parentFile!!.deleteRecursively()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; events $events" }
            Thread.sleep(20)
        }
    }

    private fun transact(binder: IBinder, code: Int, write: Parcel.() -> Unit = {}): Parcel {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken("com.evlara.ss.aidl.IShadowsocksService")
        data.write()
        binder.transact(code, data, reply, 0)
        reply.setDataPosition(0)
        return reply
    }

    private fun state(binder: IBinder) = transact(binder, 1).run { readException(); readInt() }

    /** A created service with the test's callback registered over its binder (code 3). */
    private fun bound(): Pair<ServiceController<VpnService>, IBinder> {
        val controller = Robolectric.buildService(VpnService::class.java).create()
        val binder = controller.get().onBind(Intent("com.evlara.tv.action.SERVICE"))!!
        transact(binder, 3) { writeStrongBinder(callback) }
        return controller to binder
    }

    private fun start(controller: ServiceController<VpnService>, profile: VpnProfile?, sentAt: Long = 0L, startId: Int = 1) {
        controller.get().onStartCommand(Intent().putExtra("param-profile", profile).putExtra("sent-at-nanos", sentAt), 0, startId)
    }

    private fun record(name: String): JSONObject {
        val file = File(files, name)
        await(name) { file.exists() }
        return JSONObject(file.readText())
    }

    private fun alive(pid: Int) = ProcessHandle.of(pid.toLong()).map { it.isAlive }.orElse(false)

    private fun args(record: JSONObject) = record.getJSONArray("args").let { a -> List(a.length()) { a.getString(it) } }

    @Test
    fun validProfileConnectsWithBothProcessesStarted() {
        File(files, "apps").writeText("com.evlara.tv\ncom.example.missing")
        val (controller, binder) = bound()
        val service = controller.get()
        start(controller, profile.copy(route = "bypass-china", region = "hk", ipv6 = true, appMode = 2,
            appsFile = File(files, "apps").path, userNumber = "4294967296"))
        await("CONNECTED") { events.isNotEmpty() }

        assertEquals(listOf(listOf(7, 2, -1)), events)
        assertEquals(2, state(binder))
        assertEquals(233, shadowOf(service).lastForegroundNotificationId)
        val tunnel = TunBuilderStandIn.last
        assertEquals(listOf("198.19.0.1/30", "fdfe:dcba:9876::ac13:1/126"), tunnel.addresses)
        assertEquals(listOf("0.0.0.0/0", "::/0"), tunnel.routes)
        assertEquals(listOf("198.19.0.2"), tunnel.dnsServers)
        assertEquals(listOf("com.evlara.tv"), tunnel.disallowed)
        assertEquals(1500, tunnel.mtu)
        assertEquals("Tokyo", tunnel.session)

        val local = record("ss-local.start")
        assertEquals(
            listOf(
                "-u", "-V", "-b", "127.0.0.1", "-l", "1090", "-t", "600", "--udp-timeout", "300", "--no-delay",
                "--fast-open", "-c", File(files, "shadowsocks.conf").path, "--proxy-mode", "bypass-china",
                "--dns-policy", "legacy", "--ipv6-egress", "auto", "--egress-stdin",
                "--acl", File(files, "bypass-china.acl").path, "--region", "hk",
            ),
            args(local),
        )
        assertEquals("""{"WROTV5NOXK":"tok","GG6LYUMY93":"1"}""", local.getJSONObject("env").toString())
        assertEquals(
            """{"server":["127.0.0.1"],"server_port":8389,"password":"secret","method":"chacha20-ietf-poly1305"}""",
            local.getJSONObject("config").toString(),
        )

        val tun = record("tun2socks.start")
        val sockPath = args(tun)[args(tun).indexOf("--sock-path") + 1]
        assertEquals(
            listOf(
                "--netif-ipaddr", "198.19.0.2", "--netif-netmask", "255.255.255.252", "--socks-server-addr",
                "127.0.0.1:1090", "--tunmtu", "1500", "--sock-path", sockPath, "--loglevel", "warning",
                "--netif-ip6addr", "fdfe:dcba:9876::ac13:2", "--enable-udprelay",
            ),
            args(tun),
        )
        assertTrue(sockPath.startsWith(File(files, "tun-").path))
        // The hand-over's byte reached tun2socks; the tun descriptor went with it as ancillary data.
        assertEquals("[0]", tun.getJSONArray("data").toString())
        assertSame(tunnel.descriptor.fileDescriptor, LocalSocketStandIn.sentDescriptors.single().single())

        // The protect socket answers each request; one without a socket descriptor fails (1).
        SocketChannel.open(StandardProtocolFamily.UNIX).use { client ->
            client.connect(UnixDomainSocketAddress.of(File(files, "protect_path").path))
            client.write(ByteBuffer.wrap(byteArrayOf(0)))
            val reply = ByteBuffer.allocate(1)
            client.read(reply)
            assertEquals(1, reply.get(0).toInt())
        }
    }

    @Test
    fun everyStopRouteReportsStoppedAndEndsTheSession() {
        for (route in listOf("broadcast", "revoke", "destroy")) {
            events.clear()
            val (controller, binder) = bound()
            val service = controller.get()
            start(controller, profile, sentAt = 200L)
            await("CONNECTED") { events.isNotEmpty() }
            val pids = listOf(record("ss-local.start"), record("tun2socks.start")).map { it.getInt("pid") }

            when (route) {
                "broadcast" -> {
                    val stop = Intent("com.evlara.tv.action.STOP").setPackage(app.packageName)
                    // A stop sent before the newest start is stale and ignored.
                    service.sendBroadcast(Intent(stop).putExtra("sent-at-nanos", 100L))
                    shadowOf(Looper.getMainLooper()).idle()
                    assertEquals(2, state(binder))
                    service.sendBroadcast(Intent(stop).putExtra("sent-at-nanos", 300L))
                }
                "revoke" -> service.onRevoke()
                else -> controller.destroy()
            }
            await("STOPPED") { events.size == 3 }

            assertEquals(route, listOf(listOf(7, 2, -1), listOf(7, 3, -1), listOf(7, 4, -1)), events)
            assertEquals(4, state(binder))
            await("processes ended") { pids.none(::alive) }
            assertFalse(File(files, "shadowsocks.conf").exists())
            assertTrue(shadowOf(service).isForegroundStopped)
            File(files, "ss-local.start").delete()
            File(files, "tun2socks.start").delete()
        }
        assertEquals(3, disconnected)
    }

    @Test
    fun invalidProfileStopsWithItsErrorCode() {
        val (controller, binder) = bound()
        start(controller, profile.copy(password = ""))
        await("STOPPED") { events.isNotEmpty() }

        assertEquals(listOf(listOf(7, 4, 1)), events)
        assertEquals(1, transact(binder, 2).run { readException(); readInt() })
        assertNull(TunBuilderStandIn.last)
        assertFalse(File(files, "ss-local.start").exists())
    }

    @Test
    fun failedStartStopsWithStartFailedAndClosesWhatWasStarted() {
        // An allowlist none of whose apps is installed would route every app: the start fails
        // after ss-local and the protect listener have started, and the session closes them.
        File(files, "apps").writeText("com.example.missing")
        val (controller, _) = bound()
        start(controller, profile.copy(appMode = 1, appsFile = File(files, "apps").path))
        await("STOPPED") { events.isNotEmpty() }
        assertEquals(listOf(listOf(7, 4, 3)), events)
        assertNull(TunBuilderStandIn.last)
        assertFalse(File(files, "shadowsocks.conf").exists())
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
        await("protect listener closed") {
            SocketChannel.open(StandardProtocolFamily.UNIX).use { client ->
                runCatching { client.connect(UnixDomainSocketAddress.of(File(files, "protect_path").path)) }.isFailure
            }
        }

        // A route name the plan table does not know fails the start before anything runs.
        events.clear()
        start(controller, profile.copy(route = "bogus"), startId = 2)
        await("STOPPED") { events.isNotEmpty() }
        assertEquals(listOf(listOf(7, 4, 3)), events)
    }

    @Test
    fun nativeProcessExitStopsTheService() {
        val (controller, _) = bound()
        start(controller, profile)
        await("CONNECTED") { events.isNotEmpty() }
        val tunPid = record("tun2socks.start").getInt("pid")

        ProcessHandle.of(record("ss-local.start").getInt("pid").toLong()).get().destroy()
        await("STOPPED") { events.size == 3 }
        assertEquals(listOf(listOf(7, 2, -1), listOf(7, 3, -1), listOf(7, 4, -1)), events)
        await("tun2socks ended") { !alive(tunPid) }
    }
}
