/*
 * When run, this hands a stored start error and the session config to the VPN service's
 * start-error handler.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import session.SessionConfig

class ServiceStartCoroutine(
    private val vpnService: VpnService,
    private val startError: StartError,
    private val sessionConfig: SessionConfig,
) {
    suspend fun run(value: Long) {
        vpnService.handleStartError(startError, sessionConfig)
    }
}
