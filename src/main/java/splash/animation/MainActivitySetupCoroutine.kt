package splash.animation

import androidx.fragment.app.commit
import com.evlara.tv.app.ui.main.MainActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

internal suspend fun MainActivity.setupMainActivity() {
    // Suspends until the activity is resumed
    withStateAtLeast(Lifecycle.State.RESUMED) {}
    // Splash removal and main display happen in one transaction.
    supportFragmentManager.commit {
        supportFragmentManager.findFragmentByTag("splash")?.let {
            remove(it)
        }
        supportFragmentManager.findFragmentByTag("main")?.let {
            show(it)
        }
        // The main screen starts only after the transaction has been committed.
        runOnCommit {
            MainActivity.showMainIfReady(this@setupMainActivity)
        }
    }
}
