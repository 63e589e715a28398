package app.startup

import app.connection.ConnectionManager
import app.connection.ConnectionState
import com.evlara.tv.app.application.PandaApplicationImpl
import org.koin.android.ext.android.get

/**
 * Starts what the main process runs from its start: the connection manager, bound to the VPN
 * service so its state comes back to the screens.
 */
class AppInitializer(private val application: PandaApplicationImpl) {
    val connectionManager: ConnectionManager by lazy { application.get() }

    val connectionState: ConnectionState
        get() = connectionManager.state

    fun start() {
        connectionManager.bind()
    }
}
