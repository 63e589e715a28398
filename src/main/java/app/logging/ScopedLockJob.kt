/*
 * Wraps a UserSessionTask so the guard's loading notice and flag.loading are true while it runs.
 * Both are cleared in finally, even when the action throws or is cancelled.
 */
package app.logging

import com.evlara.tv.app.model.base.ModelBinder
import kotlinx.coroutines.CoroutineScope

class ScopedLockJob(
    private val flag: ErrorState,
    private val guard: ModelBinder<Any?>,
    private val action: UserSessionTask,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        guard.notifyLoading(true)
        flag.loading = true
        try {
            action(scope, guard)
        } finally {
            guard.notifyLoading(false)
            flag.loading = false
        }
    }
}
