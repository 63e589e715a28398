package watcher

import android.view.View
import android.view.ViewTreeObserver
import com.evlara.tv.app.view.FocusLayout

/**
 * Tells the layout's focus listeners where the focus goes: each focus change inside the layout
 * with the newly focused view (the channel picker widens the column holding it), and leaving the
 * layout with the layout.
 */
class FocusChangeListener(private val layout: FocusLayout) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        val hadFocus = FocusLayout.containsView(oldFocus, layout)
        val hasFocus = FocusLayout.containsView(newFocus, layout)
        if (hasFocus) {
            layout.focusListeners.forEach { it(newFocus!!, true) }
        } else if (hadFocus) {
            layout.focusListeners.forEach { it(layout, false) }
        }
    }
}
