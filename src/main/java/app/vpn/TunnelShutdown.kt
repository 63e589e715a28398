/*
 * Waits for the worker's stop signal if it has a handle, then calls onStop.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope

class TunnelShutdown(private val tunnel: Worker) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            if (tunnel.handle != null) tunnel.stopSignal.await()
            tunnel.onStop()
        }
}
