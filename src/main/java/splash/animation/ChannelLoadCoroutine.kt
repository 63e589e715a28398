/*
 * Suspends on repeatIgnoreError of the fragment's vpnManager result.
 */
package splash.animation

import com.evlara.tv.app.ui.main.MainFragment

suspend fun MainFragment.loadChannels() {
    return vpnManager().repeatIgnoreError()
}
