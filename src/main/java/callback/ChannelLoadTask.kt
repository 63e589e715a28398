/*
 * Reloads the main fragment's channels through updateChannels with true.
 */
package callback

import com.evlara.tv.app.ui.main.MainFragment

private suspend fun channelLoadTask(task: MainFragment) {
    task.updateChannels(true)
}
