package app.startup

import app.connection.ConnectionManager

/**
 * Waits until the manager is bound to the VPN service and has read the service's state once, so
 * a job acts on the state the service reports (AppInitializer.start binds it).
 */
suspend fun ConnectionManager.awaitInitialized() {
    initialized.await()
}
