/*
 * Runs one guard heartbeat for CheckJobService. It requests the user's connection config and then
 * either reschedules the guard or disconnects. With no network it skips the request, resets
 * retryTimes and reschedules. A success keeps the tunnel only while the device is active and the
 * user has not expired, and it takes the next delay from the reply. Failures with a transient code
 * are retried up to maxTimes, and any other failure code disconnects. The same config object, with
 * its updated counters, is passed back to startGuard.
 */
package app.connection

import app.config.GuardScheduler
import app.logger.Logger
import app.result.Failure
import app.result.Success
import app.startup.awaitInitialized
import app.ui.AppUiUtils
import com.evlara.tv.proxy.CheckJobService
import com.evlara.tv.proxy.GuardConfig

internal class HeartbeatRunner(
    private val service: CheckJobService,
    private val config: GuardConfig
) {

    suspend fun run() {
        if (!AppUiUtils.isNetworkAvailable(service)) {
            Logger.tag("CheckJobService").info("skip heartbeat: no underlying network, resume normal delay")
            config.retryTimes = 0 // Reset the retry counter
            GuardScheduler.startGuard(service, config, service.domainHolder)
            return
        }

        val manager = service.connectionManager
        manager.awaitInitialized()
        val channelRepository = service.channelRepository
        val appSettings = service.appSettings
        val userId = appSettings.getLong("userId")

        // currentTimes goes with the request and is increased after each accepted heartbeat.
        val result = channelRepository.requestConfig(userId, config.currentTimes)
        if (result is Success) {
            val checkConnection = result.data
            Logger.tag("CheckJobService").info("\u5fc3\u8df3\u7ed3\u679c active=${checkConnection.isDeviceActive} expired=${checkConnection.isUserExpired} next=${checkConnection.next}")
            if (checkConnection.isDeviceActive && !checkConnection.isUserExpired) {
                config.delay = checkConnection.next
                config.currentTimes += 1
                GuardScheduler.startGuard(service, config, service.domainHolder)
            } else {
                manager.disconnect()
            }
        }
        // Success and Failure are tested separately, so any other result neither reschedules nor
        // disconnects.
        if (result is Failure) {
            val code = result.code
            Logger.tag("CheckJobService").info("checkConnection failed, code=$code")

            if (code == "unknown" || code == "canceled" || code == "empty" || code == "network" ) {

                // The network may have gone away since the request was sent: reset and reschedule
                if (!AppUiUtils.isNetworkAvailable(service)) {
                    Logger.tag("CheckJobService").info("skip heartbeat: no underlying network, resume normal delay")
                    config.retryTimes = 0 // Reset the retry counter
                    GuardScheduler.startGuard(service, config, service.domainHolder)
                    return
                }

                // With maxTimes 3, retryTimes 0, 1 and 2 are incremented and rescheduled, and at 3
                // the tunnel disconnects, which allows three retries after the first failure.
                if (config.retryTimes >= config.maxTimes) {
                    manager.disconnect()
                } else {
                    config.retryTimes++
                    GuardScheduler.startGuard(service, config, service.domainHolder)
                }

                return

            }
            manager.disconnect()

        }

    }
}
