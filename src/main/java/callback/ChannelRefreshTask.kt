/*
 * Waits for the connection, optionally requires a loaded user, then resolves a channel and selects
 * it. shouldAutoConnect is checked both before and after resolveChannel, and the view and
 * selection update only if it still holds.
 */
package callback

import com.evlara.tv.app.ui.main.MainFragment

private suspend fun channelRefreshTask(task: MainFragment) {
    task.connectionController.awaitReady()
    val application = task.component
    val settings = application.settings
    if (settings.shouldAutoRegister()) {
        // only goes on once the current user has loaded
        when (task.userViewModel.loadCurrentUser()) {
            is Success -> {}
            else -> return
        }
    }
    if (!task.shouldAutoConnect()) {
        return
    }
    val channel = task.configLazy.value.resolveChannel(false)
    if (task.shouldAutoConnect()) {
        task.updateChannelView(channel)
        task.selectChannel(channel, false)
    }
}
