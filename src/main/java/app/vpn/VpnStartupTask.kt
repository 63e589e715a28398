/*
 * Brings the VPN up from scratch: stops any previous connection, stores the profile, moves from
 * CONNECTING to CONNECTED around starting processes for a fresh session, and on any
 * non-cancellation failure stops with an error kind.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import config.VpnConfig
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import logging.Logger

internal suspend fun runVpnStartupTask(service: VpnService, config: VpnConfig, startTime: Long) {
  try {
    // Teardown runs non-cancellable so a half-stopped state is not left behind; the check after it
    // aborts if the task was cancelled meanwhile.
    withContext(NonCancellable) { stopVpn(service) }
    coroutineContext.ensureActive()
    service.profile = config
    service.changeState(ConnectionState.CONNECTING, config)
    val session = Session(startTime)
    service.session = session
    service.startProcesses(config, session)
    coroutineContext.ensureActive()
    service.changeState(ConnectionState.CONNECTED, config)
  } catch (e: CancellationException) {
    throw e
  } catch (e: Exception) {
    Logger.tag("VpnService").error(null, "VPN startup failed: %s", e.javaClass.simpleName)
    val error = if (e is UnknownHostException) StartError.UNKNOWN_HOST else StartError.START_FAILED
    service.stopWithError(error, null)
  }
}
