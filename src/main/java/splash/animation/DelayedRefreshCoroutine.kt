package splash.animation

import com.evlara.tv.app.ui.main.MainFragment
import kotlinx.coroutines.delay

suspend fun MainFragment.delayedRefresh() {
    // Waits 100 ms before reconnectAfterConfigChange runs.
    delay(100)
    return reconnectAfterConfigChange()
}
