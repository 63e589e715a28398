package watcher

import android.view.View
import android.view.ViewTreeObserver
import com.evlara.tv.app.view.FocusLayout

/**
 * Tells the layout's focus listeners when focus enters or leaves the layout (moves inside it
 * are not reported).
 */
class FocusChangeListener(private val layout: FocusLayout) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        val hadFocus = FocusLayout.containsView(oldFocus, layout)
        val hasFocus = FocusLayout.containsView(newFocus, layout)
        if (hadFocus != hasFocus) {
            layout.focusListeners.forEach { it(layout, hasFocus) }
        }
    }
}
