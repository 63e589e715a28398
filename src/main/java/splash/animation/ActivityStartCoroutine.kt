/*
 * Suspends until MainActivity is at least resumed, then passes it to showMainIfReady.
 */
package splash.animation

import com.evlara.tv.app.ui.main.MainActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

internal suspend fun MainActivity.startActivityWhenResumed() {
    return withStateAtLeast(Lifecycle.State.RESUMED) {
        MainActivity.showMainIfReady(this)
    }
}
