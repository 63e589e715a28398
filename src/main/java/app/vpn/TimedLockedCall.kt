/*
 * Runs the callback with the given time under the service start mutex, so it cannot overlap other
 * holders.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import kotlinx.coroutines.sync.withLock

internal suspend fun timedLockedCall(service: VpnService, callback: suspend (Long) -> Unit, timeMillis: Long) {
  service.startMutex.withLock {
    callback(timeMillis)
  }
}
