/*
 * Suspends until the activity is resumed, then runs MainActivity.showMainIfReady.
 */
package callback

import androidx.lifecycle.withResumed
import com.evlara.tv.app.ui.main.MainActivity

private suspend fun activityResumeTask(task: MainActivity) {
    task.lifecycle.withResumed {
        MainActivity.showMainIfReady(task)
    }
}
