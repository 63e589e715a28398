package app.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evlara.tv.repository.entity.ChannelSummary

/**
 * The main screen's model of the channel it shows, shared with the channel picker (both take it
 * from the activity): the screen sets currentChannel while it shows a channel (connect) and
 * clears it without one (disconnect); the picker reports each load of the channel list, after
 * which the screen redraws what depends on it (the signal icon).
 */
class MainViewModel : ViewModel() {
    var currentChannel: ChannelSummary = ChannelSummary.EMPTY
        private set

    private val channelsLoaded = MutableLiveData<Unit>()

    fun connect(channel: ChannelSummary) {
        currentChannel = channel
    }

    fun disconnect() {
        currentChannel = ChannelSummary.EMPTY
    }

    fun observeChannels(owner: LifecycleOwner, onLoaded: () -> Unit) {
        channelsLoaded.observe(owner) { onLoaded() }
    }

    fun onChannelsLoaded() {
        channelsLoaded.value = Unit
    }
}
