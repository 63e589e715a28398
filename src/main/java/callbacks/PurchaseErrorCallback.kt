package callbacks

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.result.Failure
import app.ui.AppUiUtils
import com.evlara.tv.R

/**
 * PurchaseActivity's answer to a failed purchase session: the cover over the code comes back (a tap
 * on the code loads a new one) and the failure is shown.
 */
class PurchaseErrorCallback(private val activity: FragmentActivity) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        activity.findViewById<View>(R.id.progressQR).visibility = View.GONE
        activity.findViewById<View>(R.id.tvQRCover).visibility = View.VISIBLE
        if (failure.code == "network") {
            AppUiUtils.showDialogWithResId(activity, R.string.error_network)
        } else {
            AppUiUtils.showDialogWithMessage(activity, failure.message)
        }
    }
}
