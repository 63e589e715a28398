package app.crashlytics

import androidx.lifecycle.LifecycleCoroutineScope
import app.context.AppContext

/**
 * A screen part that reaches the application (`di`) and has a coroutine scope for its view.
 */
interface ComponentOwner {
    val di: AppContext

    val viewScope: LifecycleCoroutineScope
}
