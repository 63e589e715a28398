package keyboard

import android.graphics.Rect
import android.view.Window
import kotlin.math.abs

/**
 * Measures how much of the window the soft keyboard covers.
 */
object SoftInputUtils {
    /**
     * The part of the decor view below its visible frame; small differences (the navigation bar)
     * count as none.
     */
    @JvmStatic
    fun invisibleHeight(window: Window): Int {
        val decorView = window.decorView
        val outRect = Rect()
        decorView.getWindowVisibleDisplayFrame(outRect)
        val delta = abs(decorView.bottom - outRect.bottom)
        return if (delta <= decorView.resources.displayMetrics.density * 100) 0 else delta
    }
}
