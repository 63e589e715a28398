package app.logging

import app.base.BaseViewModel
import app.channel.ChannelGroupLoader
import app.channel.ChannelRepository
import app.prefs.SharedPrefsStore
import app.result.Success
import com.evlara.tv.app.model.base.ModelBinder
import kotlinx.coroutines.sync.Mutex

class ChannelSyncer(
    val channelRepository: ChannelRepository,
    val settingsStore: SharedPrefsStore
) : BaseViewModel() {

    /**
     * A failed local lookup yields an empty list, so callers treat failure and no data alike.
     */
    suspend fun cachedChannelGroups(): List<*> {
        val result = ChannelGroupLoader(channelRepository)()
        if (result is Success) {
            return result.data as List<*>
        }
        return emptyList<Any?>()
    }

    /**
     * Loads the groups for a screen: [callbacks] sets the binder up and binds it to the screen,
     * which starts the load in this model's scope. With [useCache] the cached groups are served
     * when there are any.
     */
    fun loadChannels(useCache: Boolean, callbacks: (ModelBinder<List<*>>) -> Any?) {
        ModelBinder<List<*>>({ callbacks(this) }) {
            launch(this) { scope -> ActionRunner(this@ChannelSyncer, this, SessionSyncFlow(useCache, this@ChannelSyncer))(scope) }
        }
    }

    suspend fun loadChannels(collector: ModelBinder<List<*>>) {
        val result = channelRepository.loadChannelGroups()
        if (result is Success) {
            // Only a successful load clears the flag; a failure leaves it unchanged.
            settingsStore.putBoolean("needUpdateChannels", false)
        }
        collector.dispatch(result)
    }

    companion object {
        // Shared by all instances so only one channel load runs at a time.
        val syncMutex: Mutex = Mutex()
    }
}
