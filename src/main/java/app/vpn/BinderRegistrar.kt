/*
 * Records a callback binder and its polling interval in the service's timers map. When the map is
 * empty, it first replaces the service's stopJob with a newly launched VpnServiceRunner in the
 * given scope.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import aidl.IShadowsocksServiceCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BinderRegistrar(
    private val service: VpnService,
    private val callback: IShadowsocksServiceCallback,
    private val interval: Long,
    private val connection: ServiceBinder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // The first registration (re)starts the runner job.
            if (service.timers.isEmpty()) {
                service.stopJob?.let {
                    it.cancel()
                    // Joining waits for the cancelled job to finish, so it cannot overlap the new
                    // runner.
                    it.join()
                }
                service.stopJob = scope.launch(block = VpnServiceRunner(service))
            }
            val binderToken = callback.asBinder()
            // Keyed by the callback's binder, so registering the same callback again overwrites
            // its interval.
            service.timers[binderToken] = interval
            // When the connection state is 2, the callback gets an immediate onTrafficStats call
            // with the current profile id and null.
            if (connection.state == 2) callback.onTrafficStats(connection.service.currentProfile.id, null)
        }
}
