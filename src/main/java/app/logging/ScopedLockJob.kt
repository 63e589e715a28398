package app.logging

import app.resource.ResourceCollector
import kotlinx.coroutines.CoroutineScope

class ScopedLockJob(
    private val flag: ErrorState,
    private val guard: ResourceCollector,
    private val action: UserSessionTask,
) {

    /**
     * Both flags are set before the action and cleared in finally, even when it throws or is
     * cancelled.
     */
    suspend fun run(scope: CoroutineScope) {
        guard.isLocked = true
        flag.isHeld = true
        try {
            action.run(scope, guard)
        } finally {
            guard.isLocked = false
            flag.isHeld = false
        }
    }
}
