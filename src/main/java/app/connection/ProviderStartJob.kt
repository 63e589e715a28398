package app.connection

import com.evlara.tv.proxy.ConnectionProvider

class ProviderStartJob(private val provider: ConnectionProvider) {

    suspend fun run() {
        val initializer = provider.application.initializer
        initializer.listeners.add(provider)
        // Pushes the current state at once with initial true, so the provider needs no separate
        // first read.
        provider.onStateChanged(initializer.state, true)
        val channelLoader = provider.channelLoader
        val selectedChannel = channelLoader.loadSelectedChannel(false)
        provider.channelRepository.delayedDisconnect(selectedChannel.id)
    }
}
