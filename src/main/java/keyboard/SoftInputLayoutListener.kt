package keyboard

import android.view.ViewTreeObserver
import android.view.Window

/**
 * Calls [callback] each time the covered height of [window] changes (the soft keyboard opens or
 * closes); [lastHeight] holds the height last seen.
 */
class SoftInputLayoutListener(
    private val window: Window,
    private val lastHeight: IntArray,
    private val callback: Callback
) : ViewTreeObserver.OnGlobalLayoutListener {

    fun interface Callback {
        fun onSoftInputChanged(height: Int)
    }

    override fun onGlobalLayout() {
        val height = SoftInputUtils.invisibleHeight(window)
        if (lastHeight[0] != height) {
            callback.onSoftInputChanged(height)
            lastHeight[0] = height
        }
    }
}
