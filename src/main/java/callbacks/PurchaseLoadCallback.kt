package callbacks

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.logging.QrSession
import app.ui.AppUiUtils
import com.evlara.tv.R

/**
 * PurchaseActivity's answer to a purchase session: a paid session closes the screen, otherwise the
 * session's QR code is shown.
 */
class PurchaseLoadCallback(private val activity: Activity) : (Any) -> Unit {
    override fun invoke(result: Any) {
        val session = result as QrSession
        activity.findViewById<View>(R.id.progressQR).visibility = View.GONE
        if (session.expired) {
            activity.finish()
        } else {
            activity.findViewById<View>(R.id.tvQRCover).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.ivQRCode).setImageBitmap(AppUiUtils.createQrCode(session.url))
        }
    }
}
