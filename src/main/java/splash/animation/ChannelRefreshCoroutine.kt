/*
 * Refreshes via repeatIgnoreError, then auto-connects to the loaded selected channel.
 */
package splash.animation

import com.evlara.tv.app.ui.main.MainFragment

suspend fun MainFragment.refreshChannel() {
    vpnManager().repeatIgnoreError()
    if (!shouldAutoConnect()) {
        return
    }
    val channel = channelLoader.loadSelectedChannel(false)
    // Checked again because the answer may change while the load suspends.
    if (shouldAutoConnect()) {
        channel.updateChannelSelection()
        channel.startConnect()
    }
}
