/*
 * Brackets a UserSessionTask with busy flags: they are raised on both the collector and the
 * session before the handler starts.
 */
package app.logging

import kotlinx.coroutines.CoroutineScope
import com.evlara.tv.app.model.base.ModelBinder

/**
 * Runs [handler] while the collector and the [UserSessionManager] are marked busy.
 */
internal class BusyStateWrapper(
    private val session: UserSessionManager,
    private val requestState: ModelBinder<Any?>,
    private val handler: UserSessionTask
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        this.requestState.notifyLoading(true)
        session.loading = true
        try {
            handler(scope, this.requestState)
        } finally {
            // The flags are cleared in finally, so they also reset when the handler throws or the
            // coroutine is cancelled. Without this, both would stay marked as loading.
            this.requestState.notifyLoading(false)
            session.loading = false
        }
    }
}
