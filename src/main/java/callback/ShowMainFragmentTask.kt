/*
 * Swaps the splash screen for the main fragment in one transaction, once the activity is resumed.
 */
package callback

import androidx.lifecycle.withResumed
import com.evlara.tv.app.ui.main.MainActivity

internal suspend fun showMainFragmentTask(task: MainActivity) {
    // waits until the activity is resumed
    task.lifecycle.withResumed {
    }
    val fragmentManager = task.supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    val splash = fragmentManager.findFragmentByTag("splash")
    val main = fragmentManager.findFragmentByTag("main")
    // A missing fragment only drops its own step, and the rest of the transaction still commits.
    if (splash != null) {
        transaction.remove(splash)
    }
    if (main != null) {
        transaction.show(main)
    }
    // DelayedTask runs only after this transaction has been committed.
    transaction.runOnCommit(DelayedTask(5, task))
    transaction.commit()
}
