/*
 * Delegates to updateChannels, passing true as its only argument.
 */
package splash.animation

import com.evlara.tv.app.ui.main.MainFragment

suspend fun MainFragment.loadCurrentChannel() {
    return updateChannels(true)
}
