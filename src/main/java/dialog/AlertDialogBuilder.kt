package dialog

import android.app.Activity
import android.app.Dialog
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The app's message dialog: a text, one positive button and an action run when the dialog
 * closes. It is itself the Dialog handed to both actions. Needs an AppCompat theme on the
 * activity.
 */
class AlertDialogBuilder(activity: Activity) : AlertDialog(activity) {

    /**
     * The text comes from resId when it is not 0, else from message.
     */
    fun setContent(@StringRes resId: Int = 0, message: String? = null) {
        setMessage(if (resId != 0) context.getString(resId) else message)
    }

    /**
     * The action runs on a click; the dialog is dismissed after it.
     */
    fun setPositiveButton(@StringRes resId: Int, action: (Dialog) -> Unit) {
        setButton(BUTTON_POSITIVE, context.getString(resId)) { _, _ -> action(this) }
    }

    /**
     * Runs whenever the dialog is dismissed: by a button, by back, or by dismiss().
     */
    fun setAction(action: (Dialog) -> Unit) {
        setOnDismissListener { action(this) }
    }
}
