package splash.animation

import androidx.lifecycle.lifecycleScope
import app.ui.AlertDialogBuilder
import app.ui.DialogAction
import app.logging.ResourceHolder
import com.evlara.tv.app.ui.main.MainFragment
import com.evlara.tv.repository.entity.UpgradeInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.collections.joinToString

suspend fun MainFragment.showUpgradeDialog(job: Job, upgradeInfo: UpgradeInfo, request: ResourceHolder) {
    // The dialog is shown only after job completes.
    job.join()
    // Without a host activity no dialog is shown.
    findHostActivity()?.let { activity ->
        AlertDialogBuilder(activity).apply {
            message = activity.getString(R.string.available_upgrade1, upgradeInfo.versionCode)
            setItems(upgradeInfo.changeLog.joinToString("\n"))
            setPositiveButton(R.string.upgrade) {
                lifecycleScope.launch {
                    request.lock {
                        val host = findHostActivity()
                        // EmptyProgressDialog lets dismiss be called even when no host is
                        // attached.
                        val progress = host?.showProgressDialog() ?: EmptyProgressDialog
                        val (error, message) = downloadUpgrade()
                        progress.dismiss()
                        if (error == null) {
                            toast(message)
                        } else {
                            toast(R.string.install_failed)
                        }
                    }
                }
            }
            // A forced upgrade offers no cancel button and the dialog cannot be dismissed by back
            // or outside touch.
            if (!upgradeInfo.isForceUpgrade) {
                setNegativeButton(DialogAction.CANCEL)
            } else {
                isCancelable = false
                setCancelable(false)
            }
            show()
        }
    }
}
