package listener

import android.app.Activity
import android.app.Dialog

/**
 * The confirm button of the "payment successful" dialog: the purchase is done, so the screen closes.
 */
class PaySuccessConfirmListener(private val activity: Activity) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        activity.finish()
    }
}
