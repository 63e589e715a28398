package app.vpn

import com.evlara.ss.bg.VpnService
import kotlinx.coroutines.CoroutineScope

/**
 * Launched as stopJob; it lasts as long as drainTimers suspends.
 */
class VpnServiceRunner(private val service: VpnService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            service.drainTimers()
        }
}
