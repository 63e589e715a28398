/*
 * Suspends until the fragment's connection controller reports ready, nothing more.
 */
package callback

import com.evlara.tv.app.ui.main.MainFragment

private suspend fun channelPrefetchTask(task: MainFragment) {
    task.connectionController.awaitReady()
}
