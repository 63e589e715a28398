/*
 * Waits for the manager to be initialized, then asks its notifier to disconnect.
 */
package app.connection

import app.startup.awaitInitialized

class DisconnectJob(
    private val manager: ConnectionManager
) {

    suspend fun run() {
        // Wait for initialization
        manager.awaitInitialized()
        manager.notifier.disconnect()
    }
}
