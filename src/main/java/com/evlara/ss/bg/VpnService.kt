/*
 * Runs an Android VPN service that starts a local proxy process and a tun-forwarding helper
 * process, sends device traffic into a TUN interface, and reports state changes to bound clients.
 * onStartCommand checks the delivered profile, enters the foreground and queues work through
 * launchCommand, which runs commands one at a time under startMutex and drops any that a newer
 * command has replaced. establish picks an underlying network, resolves the servers, starts the
 * proxy through startLocalProxy, builds the TUN interface and passes its descriptor to the helper
 * over a Unix socket. stop closes the session, then completeStop and finishStop leave the
 * foreground and broadcast STOPPED once the latest start id has been stopped.
 */
package com.evlara.ss.bg

import aidl.IShadowsocksServiceCallback as ServiceCallback
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteCallbackList
import android.system.Os
import android.system.OsConstants
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.logger.Logger
import net.Ipv6Egress
import app.connection.ForegroundNotification as ServiceNotification
import org.json.JSONArray
import org.json.JSONObject
import profile.Subnet
import profile.VpnProfile
import app.vpn.ForegroundStarter as ForegroundGuard
import app.vpn.GuardedProcess
import app.vpn.NetworkMonitor
import app.vpn.ProtectListener as NetworkThread
import app.vpn.PendingStop
import vpn.RoutingPlan
import app.vpn.ServiceState
import app.vpn.StartError as StopReason
import app.vpn.StopReceiver
import app.vpn.ServiceBinder as VpnBinder
import app.vpn.ConnectionSession as VpnSession
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.math.max

class VpnService : android.net.VpnService() {

    companion object {
        /**
         * Must be set before the service is created: onCreate reads its notification, establish
         * its pending intent and finishStop calls disconnected, and reading an unset lateinit
         * throws.
         */
        lateinit var setting: ServiceHooks
    }

    val lazy = lazy { getSystemService(NotificationManager::class.java) }

    /**
     * Profile reported in stop broadcasts; each connect command replaces it, and finishStop
     * replaces it with the stop's requested profile when one is given.
     */
    @Volatile
    var currentProfile = VpnProfile()

    /**
     * Written only by changeState and finishStop; changeState skips the broadcast when the value
     * is unchanged.
     */
    @Volatile
    var state = ServiceState.IDLE

    /** The reason of the last stop (binder code 2); NONE until a stop gives one. */
    @Volatile
    var lastError = StopReason.NONE

    val stopReceiver = StopReceiver(this)
    /**
     * Takes the notifier's startForeground, the foreground check, stopForeground(true) and
     * stopSelfResult as callbacks; the stop path later reads and clears its pendingStartId,
     * stopRequested and inForeground fields.
     */
    val startGuard = ForegroundGuard(
        { notifier?.startForeground() },
        ::isForeground,
        { stopForeground(true) },
        ::stopSelfResult,
    )

    /**
     * Held for the whole of each queued command, so a stop never overlaps an establish, even when
     * a cancelled earlier job is still unwinding inside its body.
     */
    val startMutex = Mutex()
    val callbacks = RemoteCallbackList<ServiceCallback>()
    /**
     * Per-binder delays in milliseconds; drainTimers waits on them before a stop closes the
     * session and returns at once when the map is empty.
     */
    val timers = mutableMapOf<IBinder, Long>()
    /**
     * SupervisorJob keeps one failed command from cancelling the others; Main.immediate runs a
     * command straight away when the caller is already on the main thread.
     */
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    var connectJob: Job? = null
    var stopJob: Job? = null

    val binder = VpnBinder(this)

    var notifier: ServiceNotification? = null

    var session: VpnSession? = null
    var pendingStop: PendingStop? = null
    var destroyed = false
    /**
     * Incremented for each queued command; a command body runs only if its number is still the
     * latest once it holds the mutex.
     */
    var connectSeq = 0L

    /**
     * Always false below API 29 (Q), because the check on foregroundServiceType is short-circuited
     * on those versions.
     */
    fun isForeground(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            foregroundServiceType != ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE

    suspend fun drainTimers() {
        while (true) {
            val pending = timers.values.firstOrNull() ?: return
            delay(pending)
            if (state == ServiceState.CONNECTED) {
                timers.isEmpty()
            }
        }
    }

    /**
     * Sets up one connection for the given session; any exception propagates to the connect
     * command in onStartCommand, which turns it into a START_FAILED stop. Each handle is stored on
     * the session as soon as it exists, so the stop path that closes the session finds it.
     */
    suspend fun establish(profile: VpnProfile, session: VpnSession) {
        val plan = routingPlan(profile.route)
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val monitor = NetworkMonitor(manager)
        session.monitor = monitor
        // The active network is used only if it offers internet and is not itself a VPN; otherwise
        // the value is null.
        val activeNetwork: Network? = if (Build.VERSION.SDK_INT >= 23) {
            manager.activeNetwork?.takeIf { network ->
                val capabilities = manager.getNetworkCapabilities(network)
                capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            }
        } else {
            // Before API 23, singleOrNull gives null when no connected network of the active type
            // qualifies, or when two or more do, for example two Wi-Fi networks.
            val activeInfo = manager.activeNetworkInfo
            if (activeInfo != null) {
                val type = activeInfo.type
                val candidates = ArrayList<Network>()
                for (network in manager.allNetworks) {
                    val info = manager.getNetworkInfo(network)
                    if (info != null && info.isConnected && info.type == type) {
                        val capabilities = monitor.connectivityManager.getNetworkCapabilities(network)
                        if (capabilities != null &&
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                        ) {
                            candidates.add(network)
                        }
                    }
                }
                candidates.singleOrNull()
            } else {
                null
            }
        }
        // Seeds the monitor with the starting network under its lock before any callback can
        // arrive.
        synchronized(monitor.lock) { monitor.updateNetworkState(activeNetwork, activeNetwork?.let { manager.getLinkProperties(it) }) }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        // On API 31 and later, callbacks are delivered on the main looper; earlier versions use
        // requestNetwork with the default handler.
        if (Build.VERSION.SDK_INT >= 31) {
            manager.registerBestMatchingNetworkCallback(request, monitor.callback, Handler(Looper.getMainLooper()))
        } else {
            manager.requestNetwork(request, monitor.callback)
        }
        monitor.registered = true

        val initial = monitor.snapshot.value
        // With no server list, the profile host alone is resolved.
        val servers = profile.servers.ifEmpty { listOf(profile.host) }
        // Lookups run off the main thread and go through the probed network when one is known. Two
        // servers that resolve to two addresses each give a four-entry list; an unresolvable host
        // throws and aborts establish.
        val addresses = withContext(Dispatchers.IO) {
            servers.flatMap { host ->
                val resolved = initial.network?.getAllByName(host) ?: InetAddress.getAllByName(host)
                resolved.mapNotNull { it.hostAddress }
            }
        }

        val latest = monitor.snapshot.value
        // The IPv6 hint only applies while the initially probed network is still current.
        val ipv6State = if (latest.network == initial.network) latest.ipv6 else -1
        // Pins the starting network for the protect thread while the proxy starts; it is cleared
        // afterwards so later lookups follow the monitor's current network.
        val networkRef = AtomicReference(initial.network)
        val thread = NetworkThread(this) { networkRef.get() ?: monitor.snapshot.value.network }
        thread.start()
        session.networkThread = thread

        val localProcess = startLocalProxy(profile, plan, addresses, ipv6State, session)
        networkRef.set(null)
        // Each network snapshot becomes the VPN's underlying network; a null network passes null,
        // which lets the system use its default network.
        session.watchJob = serviceScope.launch {
            monitor.snapshot.collect { snapshot ->
                setUnderlyingNetworks(snapshot.network?.let { arrayOf(it) })
            }
        }

        val builder = Builder()
            .setConfigureIntent(setting.pendingIntent())
            .setSession(profile.name)
            .setMtu(1500)
            .addAddress("198.19.0.1", 30)
            .addDnsServer("198.19.0.2")
        // With bypassRoutes, only the bundled subnets plus a host route to the DNS address enter
        // the tunnel; otherwise the IPv4 default route does.
        if (plan.bypassRoutes) {
            // Bundled list of IPv4 subnets routed through the tunnel
            for (route in resources.getStringArray(2130903040)) {
                // Splits only at the first slash, so the second part holds everything after it.
                val parts = Regex("/").split(route, 2)
                val host = parts[0]
                // inet_pton with AF_INET returns null for a non-IPv4 string, so IPv6 is tried
                // next; below API 29 an IPv6 result is rebuilt through
                // InetAddress.parseNumericAddress, called by reflection.
                var address: InetAddress? = Os.inet_pton(OsConstants.AF_INET, host)
                if (address == null) {
                    address = Os.inet_pton(OsConstants.AF_INET6, host)
                    if (address != null && Build.VERSION.SDK_INT < 29) {
                        val parse = InetAddress::class.java
                            .getDeclaredMethod("parseNumericAddress", String::class.java)
                        parse.isAccessible = true
                        address = parse.invoke(null, host) as InetAddress
                    }
                }
                val resolved = address
                val subnet = when {
                    resolved == null -> null
                    parts.size == 2 -> runCatching {
                        val prefix = parts[1].toInt()
                        if (prefix >= 0 && prefix <= resolved.address.size shl 3) Subnet(resolved, prefix) else null
                    }.getOrNull()
                    else -> Subnet(resolved, resolved.address.size shl 3)
                } ?: throw IllegalStateException("Invalid bundled IPv4 route")
                builder.addRoute(subnet.address, subnet.prefixLength)
            }
            builder.addRoute("198.19.0.2", 32)
        } else {
            builder.addRoute("0.0.0.0", 0)
        }
        // IPv6 gets a /126 address and the IPv6 default route only when the profile enables it.
        if (profile.ipv6) {
            builder.addAddress("fdfe:dcba:9876::ac13:1", 126)
            builder.addRoute("::", 0)
        }

        // Each line of the apps file is one package name; a read failure is logged and leaves
        // whatever lines were read.
        val apps: List<String> = if (profile.appMode == 0) {
            emptyList()
        } else {
            val list = LinkedList<String>()
            try {
                File(profile.appsFile).forEachLine { list.add(it) }
            } catch (e: Exception) {
                Logger.tag("ReadAppsException").error(null, e.toString())
            }
            list
        }
        when (profile.appMode) {
            // Packages that are not installed are skipped. If none is added, establish throws,
            // because a builder with no allowed apps would route every app.
            1 -> {
                var added = 0
                for (app in apps) {
                    try {
                        builder.addAllowedApplication(app)
                        added++
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger.tag("VpnService").warn("VPN allowlist app unavailable")
                    }
                }
                if (added <= 0) {
                    throw IllegalStateException("VPN allowlist is empty")
                }
            }
            // Missing denylist packages are skipped; an empty denylist leaves all apps in the
            // tunnel.
            2 -> for (app in apps) {
                try {
                    builder.addDisallowedApplication(app)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.tag("VpnService").warn("VPN denylist app unavailable")
                }
            }
        }

        // The platform's establish returns null when the app is not prepared for VPN or the
        // permission was revoked, and the throw here turns that into a START_FAILED stop.
        val descriptor = builder.establish() ?: throw KotlinNullPointerException("NullConnectionException")
        session.tunFd = descriptor
        // A random name per session keeps a leftover socket file from an earlier helper from being
        // reused.
        val socketFile = File(filesDir, "tun-${UUID.randomUUID()}.sock")
        session.tunSocket = socketFile
        // Unix domain socket paths are limited to 108 bytes
        if (socketFile.absolutePath.toByteArray(Charsets.UTF_8).size >= 108) {
            throw IllegalArgumentException("TUN socket path is too long")
        }
        val command = listOf(
            File(applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath,
            "--netif-ipaddr",
            "198.19.0.2",
            "--netif-netmask",
            "255.255.255.252",
            "--socks-server-addr",
            "127.0.0.1:${profile.localPort}",
            "--tunmtu",
            "1500",
            "--sock-path",
            socketFile.absolutePath,
            "--loglevel",
            "warning",
            "--netif-ip6addr",
            "fdfe:dcba:9876::ac13:2",
            "--enable-udprelay",
        )
        val tunProcess = GuardedProcess(
            filesDir.absolutePath,
            command,
            onStart = {
                // tun2socks makes the socket only once it runs: until then the hand-over fails and
                // is tried again after 30 ms, 60 ms, ... (about 4 s in all).
                var wait = 30L
                while (true) {
                    try {
                        LocalSocket().use { socket ->
                            socket.connect(
                                LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM),
                            )
                            // The descriptor travels as ancillary data, which needs at least one
                            // byte of normal payload, hence the single zero byte.
                            socket.setFileDescriptorsForSend(arrayOf(descriptor.fileDescriptor))
                            socket.outputStream.write(0)
                        }
                        break
                    } catch (e: IOException) {
                        // The last delay is 1920 ms; wait then becomes 3840, so the next failure
                        // rethrows and the helper start fails.
                        if (wait > 2000L) throw e
                        delay(wait)
                        wait *= 2
                    }
                }
            },
            onExit = { if (this@VpnService.session === session) requestStop() },
        )
        session.tunProcess = tunProcess
        tunProcess.start()
    }

    /**
     * Sends the profile id (or -1), the state code and -1 as the error to every client; an error
     * from one client is logged, and finishBroadcast always runs to match beginBroadcast.
     */
    fun changeState(newState: ServiceState, profile: VpnProfile?) {
        if (state == newState) return
        state = newState
        try {
            val count = callbacks.beginBroadcast()
            for (index in 0 until count) {
                callbacks.getBroadcastItem(index).onStateChanged(profile?.id ?: -1, newState.code, -1)
            }
        } catch (e: Throwable) {
            Logger.tag("VpnService").error(e, "Broadcast")
        } finally {
            callbacks.finishBroadcast()
        }
    }

    /**
     * Goes through launchCommand, so a stop cancels any connect command still running.
     */
    fun requestStop(reason: StopReason = StopReason.NONE) {
        launchCommand { stop(reason, null) }
    }

    /**
     * Acts once per pendingStop. STOPPED (code 4) is broadcast again even when the state is
     * already STOPPED if there is a reason, so clients always see the error; setting.disconnected
     * runs on every pass that gets this far.
     */
    fun finishStop() {
        val pending = pendingStop ?: return
        pendingStop = null
        pending.requested?.let { currentProfile = it }
        val stopped = ServiceState.STOPPED
        val profile = currentProfile
        val reason = pending.error
        lastError = reason
        if (state != stopped || reason != StopReason.NONE) {
            state = stopped
            try {
                val count = callbacks.beginBroadcast()
                for (index in 0 until count) {
                    callbacks.getBroadcastItem(index).onStateChanged(profile.id, 4, reason.code)
                }
            } catch (e: Throwable) {
                Logger.tag("VpnService").error(e, "Broadcast")
            } finally {
                callbacks.finishBroadcast()
            }
        }
        setting.disconnected()
    }

    /**
     * Clears any unfinished stop, so its broadcast is dropped. The job is created lazily and
     * started only after it is assigned, so Main.immediate cannot run the body before connectJob
     * points at it. If commands 1 and 2 are queued quickly, 1 is cancelled while waiting for the
     * lock, or is skipped because seq is no longer 2.
     */
    fun launchCommand(command: suspend () -> Unit) {
        pendingStop = null
        val seq = ++connectSeq
        connectJob?.cancel(null)
        connectJob = serviceScope.launch(start = CoroutineStart.LAZY) {
            startMutex.withLock {
                // A newer command supersedes this one
                if (seq == connectSeq) command()
            }
        }.also { it.start() }
    }

    /**
     * Writes the resolved addresses and credentials to a fixed config file, overwritten on each
     * connect, then starts the proxy and returns the started process.
     */
    suspend fun startLocalProxy(
        profile: VpnProfile,
        plan: RoutingPlan,
        servers: List<String>,
        ipv6State: Int,
        session: VpnSession,
    ): GuardedProcess {
        val configFile = File(filesDir, "shadowsocks.conf")
        session.configFile = configFile
        val config = JSONObject()
            .put("server", JSONArray(servers))
            .put("server_port", profile.remotePort)
            .put("password", profile.password)
            .put("method", profile.method)
        withContext(Dispatchers.IO) { configFile.writeText(config.toString()) }

        val command = arrayListOf(
            File(applicationInfo.nativeLibraryDir, "libss-local.so").absolutePath,
            "-u",
            "-V",
            "-b",
            "127.0.0.1",
            "-l",
            profile.localPort.toString(),
            "-t",
            profile.timeout,
            "--udp-timeout",
            profile.udpTimeout.toString(),
            "--no-delay",
            "--fast-open",
            "-c",
            configFile.absolutePath,
            "--proxy-mode",
            plan.proxyMode,
            "--dns-policy",
            plan.dnsPolicy,
            "--ipv6-egress",
            Ipv6Egress.policy(ipv6State, profile.ipv6),
            "--egress-stdin",
        )
        if (plan.useAcl) {
            // The ACL path is named after the proxy mode, for example bypass-china.acl; the file
            // is only referenced here, not created.
            val aclFile = withContext(Dispatchers.IO) { File(filesDir, "${plan.proxyMode}.acl") }
            command += listOf("--acl", aclFile.absolutePath)
        }
        if (profile.region.isNotEmpty()) {
            command += listOf("--region", profile.region)
        }
        val environment = mapOf(
            "WROTV5NOXK" to profile.token,
            "GG6LYUMY93" to userNumberOrDefault(profile.userNumber),
        )
        val process = GuardedProcess(
            filesDir.absolutePath,
            command,
            environment = environment,
            onExit = { if (this@VpnService.session === session) requestStop() },
        )
        session.localProcess = process
        return process.start()
    }

    /**
     * STOPPING is broadcast only from a connected state. Cleanup runs NonCancellable so the
     * session is always closed even if a newer command cancels this job; ensureActive then stops a
     * replaced stop from recording pendingStop or stopping the service.
     */
    suspend fun stop(reason: StopReason, profile: VpnProfile?) {
        if (state.connected) {
            changeState(ServiceState.STOPPING, currentProfile)
        }
        withContext(NonCancellable) {
            drainTimers()
            session?.close()
            session = null
        }
        coroutineContext.ensureActive()
        pendingStop = PendingStop(reason, profile)
        startGuard.stopRequested = true
        completeStop()
    }

    /**
     * stopSelfResult returns false when a newer start id has arrived; the foreground and
     * pendingStop then stay until a later delivery or stop completes them.
     */
    private fun completeStop() {
        val startId = startGuard.pendingStartId
        if (startId == null || startGuard.stopSelfResult(startId)) {
            startGuard.pendingStartId = null
            if (startGuard.inForeground) {
                startGuard.inForeground = false
                startGuard.stopForeground()
            }
            finishStop()
        }
    }

    /**
     * Empty and alias names all map to mode "all"; an unknown name throws, which becomes
     * START_FAILED when reached from establish.
     */
    private fun routingPlan(route: String): RoutingPlan = when (route) {
        "", "all", "global", "panda-all", "smart" -> RoutingPlan("all", "tunnel-only", false, false)
        "bypass-lan" -> RoutingPlan(route, "tunnel-only", false, true)
        "bypass-china" -> RoutingPlan(route, "legacy", true, false)
        "china-list", "gfwlist", "bypass-lan-china" -> RoutingPlan(route, "legacy", true, true)
        else -> throw IllegalArgumentException("Unsupported VPN routing mode")
    }

    // Accepts only numbers in the unsigned 32-bit range above zero
    private fun userNumberOrDefault(userNumber: String): String =
        userNumber.toLongOrNull()?.takeIf { it in 1L until 4294967296L }?.toString() ?: "1"

    override fun onBind(intent: Intent): IBinder? {
        Logger.tag("VpnService").info("onBind action=${intent.action}")
        // The custom action gets this service's binder, and the VPN service interface goes to the
        // platform base so the system can bind; any other action gets null.
        return when (intent.action) {
            "com.evlara.tv.action.SERVICE" -> binder
            SERVICE_INTERFACE -> super.onBind(intent)
            else -> null
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag("VpnService").info("onCreate")
        notifier = setting.notification(this)
        // The registered flag guards against double registration; RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app.
        if (!stopReceiver.registered) {
            stopReceiver.registered = true
            ContextCompat.registerReceiver(
                this,
                stopReceiver,
                IntentFilter("com.evlara.tv.action.STOP"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.tag("VpnService").warn("onDestroy")
        // From here on, every delivery to onStartCommand stops its start id at once instead of
        // connecting.
        destroyed = true
        if (stopReceiver.registered) {
            stopReceiver.registered = false
            unregisterReceiver(stopReceiver)
        }
        launchCommand { stop(StopReason.NONE, null) }
    }

    override fun onRevoke() {
        Logger.tag("VpnService").info("onRevoke")
        // Runs when the user or another VPN app takes the VPN permission; the connection is torn
        // down through the normal stop path.
        serviceScope.launch { requestStop() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (destroyed) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        val deliveredAt = intent?.getLongExtra("sent-at-nanos", 0L) ?: 0L
        // The latest start id is recorded so completeStop stops the service only for the newest
        // delivery.
        startGuard.pendingStartId = startId
        // Deliveries stamped earlier than the newest one seen are stale
        val isCurrent = if (deliveredAt != 0L && deliveredAt < startGuard.lastSentAt) {
            false
        } else {
            startGuard.lastSentAt = max(startGuard.lastSentAt, deliveredAt)
            startGuard.stopRequested = false
            true
        }
        if (!isCurrent) {
            Logger.tag("VpnService").info("Ignoring obsolete VPN command delivery: startId=%d", startId)
            // A stale delivery that arrives while a stop is waiting finishes that stop, since this
            // start id is now the newest.
            if (startGuard.stopRequested) {
                completeStop()
            }
            return START_NOT_STICKY
        }

        if (intent?.action == "com.evlara.tv.action.STOP") {
            requestStop()
            return START_NOT_STICKY
        }

        val profile: VpnProfile? = if (intent != null) {
            try {
                // A parcel that fails to read is treated as a missing profile and leads to an
                // INVALID_PROFILE stop.
                intent.getParcelableExtra("param-profile")
            } catch (error: RuntimeException) {
                Logger.tag("VpnService").warn(
                    "VPN profile could not be read: %s",
                    error.javaClass.simpleName,
                )
                null
            }
        } else {
            null
        }
        // A usable profile needs at least one server or a non-blank host, and a non-empty
        // password.
        if (profile != null &&
            (profile.servers.isNotEmpty() || !profile.host.isBlank()) &&
            profile.password.isNotEmpty()
        ) {
            try {
                // The foreground is entered before the connect is queued; if that fails, the
                // delivery becomes a START_FAILED stop.
                startGuard.enterForeground()
            } catch (error: Exception) {
                launchCommand { stop(StopReason.START_FAILED, profile) }
                Logger.tag("VpnService").warn(
                    "VPN foreground admission failed: %s",
                    error.javaClass.simpleName,
                )
                return START_NOT_STICKY
            }
            launchCommand {
                val newSession = VpnSession(System.currentTimeMillis())
                // The session is set before establish so the exit callbacks and a concurrent stop
                // see it as current.
                session = newSession
                currentProfile = profile
                try {
                    establish(profile, newSession)
                    changeState(ServiceState.CONNECTED, profile)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    stop(StopReason.START_FAILED, profile)
                }
            }
        } else {
            launchCommand { stop(StopReason.INVALID_PROFILE, profile) }
        }
        return START_NOT_STICKY
    }
}
