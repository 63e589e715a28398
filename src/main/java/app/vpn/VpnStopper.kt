/*
 * Tears down the service's current session. It detaches the session, cancels the job and closes
 * both channels, then awaits each part in order, and releases the session on the IO dispatcher
 * last.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger

class VpnStopper(private val service: VpnService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tunnel = service.session ?: return
        // Clearing the session first makes a repeated call return at the null check.
        service.session = null
        tunnel.job?.cancel()
        tunnel.connection?.close()
        tunnel.primary?.close()
        // Each step is wrapped separately, so one failure is logged and the later steps still run.
        runSafely(CleanupStep(tunnel, 0))
        runSafely(SessionCleanup(tunnel, 0))
        runSafely(CleanupStep(tunnel, 1))
        runSafely(CleanupStep(tunnel, 2))
        runSafely(FileCleanupCoroutine(tunnel))
        runSafely(SessionCleanup(tunnel, 1))
        withContext(Dispatchers.IO, SessionRelease(tunnel))
    }

    suspend fun runSafely(block: suspend () -> Unit) {
        // runCatching also catches CancellationException, so a cancellation inside a step is
        // logged by class name instead of propagated.
        runCatching { block() }.onFailure {
            Logger.tag("VpnService").log(null, "VPN resource cleanup failed: %s", it.javaClass.simpleName)
        }
    }
}
