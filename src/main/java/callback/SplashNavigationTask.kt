/*
 * After 500 ms, finds the TokenContinuation host and shows the main fragment from it.
 */
package callback

import androidx.lifecycle.lifecycleScope
import com.evlara.tv.app.ui.main.MainActivity
import com.evlara.tv.app.ui.main.SplashFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun splashNavigationTask(task: SplashFragment) {
    delay(500L)

    // The parent fragment is tried before the activity.
    val parent = task.parentFragment as? TokenContinuation
            ?: task.activity as? TokenContinuation

    if (parent != null) {
        // The host must be a MainActivity, or this cast throws.
        val activity = parent as MainActivity
        activity.lifecycleScope.launch {
            showMainFragmentTask(activity)
        }
    }
}
