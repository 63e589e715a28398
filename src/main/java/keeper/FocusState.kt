package keeper

import android.view.View
import com.evlara.tv.app.view.FocusLayout
import java.lang.ref.WeakReference

/**
 * The view a FocusLayout gives focus back to when focus re-enters it. flag switches that on.
 */
class FocusState {

    var flag = true

    // Held weakly so a removed view is not kept alive.
    var focusViews = WeakReference<View?>(null)

    /**
     * The kept view while it can still take focus, else null.
     */
    fun get(): View? = focusViews.get()?.takeIf { FocusLayout.isFocusCandidate(it) }
}
