package base

import android.app.Activity
import com.evlara.tv.R
import dialog.AlertDialogBuilder

/**
 * Asks before the logs are uploaded (account screen); [onConfirm] runs on the positive button only.
 */
object LogReportDialog {
    fun show(activity: Activity, onConfirm: () -> Unit) {
        val dialog = AlertDialogBuilder(activity)
        dialog.setContent(R.string.upload_logger_confirm)
        dialog.setPositiveButton(R.string.upload_logger) { onConfirm() }
        dialog.show()
    }
}
