package extensions

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clicks less than 300 ms after the last accepted one are dropped, as in the app's other
 * throttled lists, so a held remote key does not fire twice.
 */
private const val DEBOUNCE_MS = 300L

fun View.setOnDebouncedClickListener(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= DEBOUNCE_MS) {
            lastClick = now
            action(it)
        }
    }
}

/**
 * The same, running the action as a coroutine of the fragment's view.
 */
fun View.setOnDebouncedLaunchClickListener(fragment: Fragment, action: suspend CoroutineScope.() -> Unit) =
    setOnDebouncedClickListener {
        fragment.viewLifecycleOwner.lifecycleScope.launch(block = action)
    }
