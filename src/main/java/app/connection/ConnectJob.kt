/*
 * Turns one channel into a running tunnel: it waits for the manager to be initialized, asks the
 * channel repository to authorize the channel, builds a VpnProfile from the returned config and
 * meta, writes the per-app package list to a file and hands the profile to the manager's notifier.
 * If the notifier starts, a guard job is scheduled with the config's retry settings. If
 * authorization or the start fails, it reports an error and either disconnects a live tunnel or
 * marks the manager STOPPED. It runs in a coroutine that ConnectionManager.connect launches, so a
 * later connect or disconnect cancels it.
 */
package app.connection

import app.bypass.BypassList
import app.config.GuardScheduler
import app.logger.Logger
import app.startup.awaitInitialized
import com.evlara.tv.proxy.GuardConfig
import com.evlara.tv.repository.entity.ChannelSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import profile.VpnProfile
import java.io.File

class ConnectJob(
    private val scope: CoroutineScope,
    private val manager: ConnectionManager,
    private val summary: ChannelSummary
) {

    suspend fun run() {
        // Wait for initialization
        manager.awaitInitialized()
        val app = manager.app
        val appSettings = manager.settings
        // A missing smartConnectionId is read as 0 and is passed with the summary to
        // connectChannel.
        val smartId = appSettings.getInt("smartConnectionId", 0)
        val pandaClient = manager.channelRepository
        val authItem = pandaClient.connectChannel(summary, smartId)
        // If connect or disconnect cancelled this job during the authorization request, it stops
        // here, so a stale result never reaches the notifier.
        scope.ensureActive()
        // Only the exact key "succeed" counts as success; every other key, including "canceled",
        // takes the failure branch.
        val succeed = authItem.key == "succeed"
        if (succeed) {
            val channelId = summary.id
            // A positive id means the user picked a channel; zero or a negative id takes the id
            // and name from the smart-connection meta instead.
            val isSelect = channelId > 0
            val userId = appSettings.getLong("userId")
            // A userId of -1 gives an empty session string; any other value is sent as its decimal
            // text.
            val sessionId = if (userId == -1L) "" else userId.toString()
            val config = authItem.config
            val meta = authItem.meta
            // For a smart connection, the id string is parsed and a non-numeric value falls back
            // to 0, e.g. "42" gives 42 and "abc" gives 0.
            val id = if (isSelect) config.id else meta.smartConnectionChannelId.toIntOrNull() ?: 0
            val name = if (isSelect) summary.name else meta.smartConnectionChannelName
            // The first server becomes the host, and an empty list gives "".
            val server = config.server.getOrNull(0) ?: ""
            val sessionToken = meta.source
            // The service's profile has no DNS server, options or UDP DNS fields: its DNS is the
            // tunnel's own and the route sets the DNS policy.
            var proxyConfig = VpnProfile(
                id = id, name = name, host = server, remotePort = config.server_port,
                password = config.password, method = config.method,
                ipv6 = config.ipv6, timeout = config.timeout,
                token = sessionToken, userNumber = sessionId,
                servers = config.server
            )
            proxyConfig = proxyConfig.copy(localPort = appSettings.getInt("socksPort", 1080))
            val mode = appSettings.getRoute()
            // In "smart" mode the route is the first ACL name without ".acl", e.g. "x.acl" gives
            // "x"; with no ACL entries it is "all". Any other mode is used as is.
            proxyConfig = proxyConfig.copy(route = if (mode == "smart") {
                Logger.tag("ConnectionImpl").info("\u667a\u80fd\u6a21\u5f0f ${meta.smartModeAcl.firstOrNull()}")
                meta.smartModeAcl.firstOrNull()?.removeSuffix(".acl") ?: "all"
            } else mode)
            // This app and the BypassList packages form the base list.
            val apps = arrayListOf(app.packageName)
            apps.addAll(BypassList.packages)
            // "allowed" is checked first and gives appMode 1 with the stored apps minus the base
            // list, e.g. stored [a, thisApp] gives [a]; "disallowed" gives appMode 2 with base
            // plus stored apps; otherwise appMode 2 uses only the base list.
            val packageList = if (appSettings.getBoolean("allowed", false)) {
                proxyConfig = proxyConfig.copy(appMode = 1)
                (appSettings.getApps() as List<String>).filterNotTo(ArrayList()) { apps.contains(it) }
            } else if (appSettings.getBoolean("disallowed", false)) {
                proxyConfig = proxyConfig.copy(appMode = 2)
                apps.also { it.addAll(appSettings.getApps() as List<String>) }
            } else {
                proxyConfig = proxyConfig.copy(appMode = 2)
                apps
            }
            var proxyConfigPath = ""
            val file = File(app.filesDir, "proxy_mode.config")
            val text = packageList.joinToString("\n")
            // The file is created if needed and overwritten on every run, one package name per
            // line.
            file.also { path ->
                if (!path.exists()) {
                    path.createNewFile()
                }
            }.also { path ->
                try {
                    path.outputStream().writer().use { writer ->
                        writer.write(text)
                    }
                    // The path is set only after a successful write; if the write fails, appsFile
                    // stays "" and the connection goes ahead anyway.
                    proxyConfigPath = path.path
                } catch (e: Exception) {
                    Logger.tag("writeProxyAppConfig").error(null, e.toString())
                }
            }
            proxyConfig = proxyConfig.copy(appsFile = proxyConfigPath)
            // A false result from the notifier means the service did not start.
            if (!manager.notifier.connect(proxyConfig)) {
                manager.notifyError(ServiceError.START_FAILED)
                val state = manager.state
                // Only a live tunnel needs a disconnect; otherwise STOPPED is set directly, which
                // also cancels the guard job and this scope's jobs.
                if (state == ConnectionState.CONNECTED || state == ConnectionState.SWITCHING) {
                    manager.disconnect()
                } else {
                    manager.updateState(ConnectionState.STOPPED, false)
                }
            } else {
                val connectionId = config.id
                val retryDelay = config.retry_interval_time
                val retryTimes = config.retry_times
                // The guard gets the retry interval and retry count from the authorization config.
                GuardScheduler.startGuard(app, GuardConfig(connectionId, 0L, retryDelay, retryTimes), manager.domainHolder)
            }
        } else {
            // An AuthFailure whose key is "canceled" is logged but never passed on to listeners
            // (see notifyError).
            manager.notifyError(AuthFailure(authItem))
            val state = manager.state
            if (state == ConnectionState.CONNECTED || state == ConnectionState.SWITCHING) {
                manager.disconnect()
            } else {
                manager.updateState(ConnectionState.STOPPED, false)
            }
        }
    }
}
