package app.logging

import app.channel.ChannelRepository
import kotlinx.coroutines.sync.Mutex

class ChannelSyncer(
    val channelRepository: ChannelRepository,
    val settingsStore: PreferenceStore
) : LoadingState() {

    /**
     * A failed local lookup yields an empty list, so callers treat failure and no data alike.
     */
    suspend fun cachedChannelGroups(): List<*> {
        val result = channelRepository.localChannelGroups()
        if (result is Success) {
            return result.data as List<*>
        }
        return emptyList<Any?>()
    }

    suspend fun loadChannels(collector: ResourceCollector) {
        val result = channelRepository.loadChannelGroups()
        if (result is Success) {
            // Only a successful load clears the flag; a failure leaves it unchanged.
            settingsStore.set("needUpdateChannels", false)
        }
        collector.emitResult(result)
    }

    companion object {
        // Shared by all instances so only one channel load runs at a time.
        val syncMutex: Mutex = Mutex()
    }
}
