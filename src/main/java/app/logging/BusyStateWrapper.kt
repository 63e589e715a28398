package app.logging

import kotlinx.coroutines.CoroutineScope
import resource.ResourceCollector

/**
 * Runs [handler] while the collector and the [UserSessionManager] are marked busy.
 */
internal class BusyStateWrapper(
    private val session: UserSessionManager,
    private val requestState: ResourceCollector,
    private val handler: UserSessionTask
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        this.requestState.setLoading(true)
        session.busy = true
        // The finally clears both flags even when the handler throws or is cancelled.
        try {
            handler(scope, this.requestState)
        } finally {
            this.requestState.setLoading(false)
            session.busy = false
        }
    }
}
