package common

import android.view.View
import android.view.ViewTreeObserver
import app.logger.Logger

/**
 * Logs where the focus moves on a screen (TV screens are driven by focus).
 */
class GlobalFocusListener : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        Logger.tag("GlobalFocusListener").debug("focus $oldFocus -> $newFocus")
    }
}
