package callback

import com.evlara.tv.app.ui.main.MainFragment

private suspend fun channelLoadTask(task: MainFragment) {
    // Reading configLazy.value creates the config on first use.
    task.updateChannels(true)
}
