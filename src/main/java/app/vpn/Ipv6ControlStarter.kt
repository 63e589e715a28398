/*
 * Streams each network monitor update into the owner process input as a status line, then reports
 * the control process as failed once the stream ends or fails.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import config.VpnConfig
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

internal suspend fun startIpv6Control(
  manager: NetworkMonitor,
  service: VpnService,
  session: Session,
  config: VpnConfig,
  owner: GuardedProcess,
) {
  try {
    manager.updates.flow.collect(ProtocolWriter(config, 0, owner))
  } catch (e: CancellationException) {
    // Cancellation is rethrown, so a cancelled scope skips the failure report.
    throw e
  } catch (e: Exception) {
    // Any other failure falls through to the failure handling below
  }
  service.serviceScope.launch {
    handleProcessFailure(service, session, "ss-local IPv6 control", -1)
  }
}
