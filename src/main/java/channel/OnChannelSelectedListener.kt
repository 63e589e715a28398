package channel

import app.main.MainViewModel
import com.evlara.tv.repository.entity.ChannelSummary

/**
 * The screen that the channel picker (ChannelsFragment) hands the chosen channel to: its parent
 * fragment, else its activity. The picker has already stored the choice (selectedChannelId).
 */
interface OnChannelSelectedListener {
    /** The screen's model; currentChannel is the channel the screen shows now. */
    val connectionViewModel: MainViewModel

    /** Loads the stored selectedChannelId into the screen. */
    fun changeChannel()

    /** Connects to channel; restart replaces a running connection. */
    fun connect(channel: ChannelSummary, restart: Boolean)
}
