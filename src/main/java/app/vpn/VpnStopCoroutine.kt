/*
 * Stops the VPN, clears and unregisters the status tracker, then cancels the service scope; nested
 * finally blocks make each later step run even if an earlier one throws.
 */
package app.vpn

import com.evlara.ss.bg.VpnService
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal suspend fun runVpnStopCoroutine(service: VpnService) {
  try {
    withContext(NonCancellable) { stopVpn(service) }
  } finally {
    try {
      val tracker = service.statusTracker
      tracker.active = false
      tracker.current = null
      if (tracker.registered) {
        tracker.registered = false
        tracker.receiver.unregister()
      }
    } finally {
      service.serviceScope.cancel()
    }
  }
}
