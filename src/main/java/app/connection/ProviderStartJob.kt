/*
 * Registers the provider as a connection listener, sends it the current state as the initial one,
 * then loads the selected channel and passes its id to delayedDisconnect.
 */
package app.connection

import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.proxy.ConnectionProvider

internal class ProviderStartJob(private val provider: ConnectionProvider) {

    suspend fun run() {
        val initializer = (provider.application as PandaApplicationImpl).initializer
        initializer.connectionManager.listeners.add(provider)
        provider.onStateChanged(initializer.connectionState, true)
        val channelLoader = provider.channelLoader
        val selectedChannel = channelLoader.loadSelectedChannel(false)
        provider.channelRepository.delayedDisconnect(selectedChannel.id)
    }
}
