/*
 * Waits on the scope, then shows the new-version dialog whose positive button calls
 * action.upgrade.
 */
package callback

import com.evlara.tv.R
import com.evlara.tv.app.ui.main.MainFragment
import com.evlara.tv.repository.entity.UpgradeInfo

private suspend fun upgradeDialogTask(
    task: UpgradeScope,
    fragment: MainFragment,
    info: UpgradeInfo,
    action: UpgradeHandler,
) {
    task.await()

    // Without a host activity nothing is shown.
    val activity = fragment.hostActivity() ?: return
    val dialog = MessageDialog(activity)
    dialog.titleText = activity.getString(R.string.new_version_arg, info.version)
    // Notes are shown one per line.
    dialog.setMessage(message = info.notes.joinToString(separator = "\n"))
    dialog.setPositiveButton(R.string.upgrade) {
        action.upgrade(fragment, info)
    }
    // A forced upgrade is made not closable and not cancelable, leaving upgrade as the only action
    // set here.
    if (!info.forced) {
        dialog.setOnCancel(DoneOnCancelListener)
    } else {
        dialog.closable = false
        dialog.setCancelable(false)
    }
    dialog.show()
}
