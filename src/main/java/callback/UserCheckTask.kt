/*
 * Checks the user after loading channels and, once the view is resumed, shows an error, the
 * purchase dialog or a toast.
 */
package callback

import androidx.lifecycle.withResumed
import com.evlara.tv.app.ui.PurchaseFragment
import com.evlara.tv.app.ui.main.MainFragment
import com.evlara.tv.repository.entity.UserInfo

private suspend fun userCheckTask(task: MainFragment) {
    val application = task.component
    val settings = application.settings
    var current: Result<UserInfo>? = null
    // Offline, current stays null.
    if (!application.isOffline) {
        current = task.loadChannels()
    }
    // Offline, userId becomes the stored id, so the later comparison matches and the purchase
    // dialog shows. A successful online load falls through to the toast instead.
    val userId = when (current) {
        is Success -> current.value.id
        is Failure -> null
        null -> settings.getLong("userId") // nothing loaded, use the stored user id
    }
    // The outcome is shown only once the view lifecycle is resumed.
    task.viewLifecycleOwner.lifecycle.withResumed {
        if (current is Failure) {
            task.showConnectError(current)
        } else if (application.isOffline &&
            settings.getLong("userId") == userId
        ) {
            // user not changed
            PurchaseFragment().show(
                task.parentFragmentManager,
                "purchase"
            )
        } else {
            task.showFailureToast()
        }
    }
}
