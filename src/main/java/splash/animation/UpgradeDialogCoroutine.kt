/*
 * Waits for a job to finish, then shows an upgrade dialog with the new version code and the change
 * log joined by newlines. Confirming downloads the upgrade inside request.lock with a progress
 * dialog, then toasts the outcome. A forced upgrade gets no cancel button and cannot be dismissed
 * by back or outside taps.
 */
package splash.animation

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.AppUiUtils
import dialog.AlertDialogBuilder
import app.logging.ResourceHolder
import com.evlara.tv.R
import com.evlara.tv.repository.entity.UpgradeInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.collections.joinToString

suspend fun Fragment.showUpgradeDialog(job: Job, upgradeInfo: UpgradeInfo, request: ResourceHolder) {
    // The dialog waits until job completes; if the fragment has no host activity by then, nothing
    // is shown.
    job.join()
    AppUiUtils.findHostActivity(this)?.let { activity ->
        AlertDialogBuilder(activity).apply {
            setTitle(activity.getString(R.string.available_upgrade1, upgradeInfo.versionCode))
            setMessage(upgradeInfo.changeLog.joinToString("\n"))
            setPositiveButton(R.string.upgrade) {
                // The fragment's scope: the dialog's own ends when the click dismisses it.
                this@showUpgradeDialog.lifecycleScope.launch {
                    request.lock {
                        val host = AppUiUtils.findHostActivity(this@showUpgradeDialog)
                        val progress = host?.showProgressDialog() ?: EmptyProgressDialog
                        val (error, message) = downloadUpgrade(upgradeInfo, request)
                        progress.dismiss()
                        // A null error means success, and the returned message is shown; any error
                        // gives the fixed install-failed text.
                        if (error == null) {
                            toast(message)
                        } else {
                            toast(R.string.install_failed)
                        }
                    }
                }
            }
            // Only optional upgrades get a cancel button, whose handler does nothing beyond the
            // dismissal.
            if (!upgradeInfo.isForceUpgrade) {
                setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel)) { _, _ -> }
            } else {
                setCancelable(false)
            }
            show()
        }
    }
}
