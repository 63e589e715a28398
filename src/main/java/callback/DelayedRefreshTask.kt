package callback

import com.evlara.tv.app.ui.main.MainFragment
import kotlinx.coroutines.delay

private suspend fun delayedRefreshTask(task: MainFragment) {
    // Runs reconnectAfterConfigChange 100 ms later instead of right away.
    delay(100L)
    task.reconnectAfterConfigChange()
}
