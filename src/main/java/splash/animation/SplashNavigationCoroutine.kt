/*
 * Waits 500 ms, then, if a parent fragment or activity is a SplashListener, launches
 * setupMainActivity in that activity's lifecycle scope.
 */
package splash.animation

import androidx.lifecycle.lifecycleScope
import com.evlara.tv.app.ui.main.MainActivity
import com.evlara.tv.app.ui.main.SplashFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun SplashFragment.navigateFromSplash() {
    delay(500)
    // The parent fragment is asked first, then the hosting activity
    val listener = parentFragment as? SplashListener ?: activity as? SplashListener
    if (listener != null) {
        // The cast throws unless the listener is a MainActivity.
        val mainActivity = listener as MainActivity
        mainActivity.lifecycleScope.launch { mainActivity.setupMainActivity() }
    }
}
