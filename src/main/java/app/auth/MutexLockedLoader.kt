package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import result.Result

internal class MutexLockedLoader(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Result {
        val mutex = repository.mutex

        try {
            return AuthRepository.autoRegister(repository)
        } finally {
            // Runs on return, exception or cancellation alike, and checks the job only while
            // holding the repository mutex.
            val currentJob = coroutineScope.coroutineContext[Job]
            // Only clear the pending job if it is still the one running this block.
            mutex.withLock {
                if (repository.pendingJob == currentJob) {
                    repository.pendingJob = null
                }
            }
        }
    }
}
