/*
 * Runs the repository's auto-registration and returns its result. Afterwards, whether it
 * succeeded, threw or was cancelled, it clears the repository's pending job under the repository
 * mutex, provided that job still belongs to the calling scope.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import app.channel.AccountRepository
import app.result.Result
import com.evlara.tv.repository.entity.UserInfo

internal class MutexLockedLoader(
    private val repository: AccountRepository,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Result<UserInfo> {
        val mutex = repository.mutex

        try {
            return repository.autoRegister()
        } finally {
            val currentJob = coroutineScope.coroutineContext[Job]
            // Only clear the pending job if it is still the one running this block.
            withContext(NonCancellable) {
                mutex.withLock {
                    if (repository.pendingJob == currentJob) {
                        repository.pendingJob = null
                    }
                }
            }
        }
    }
}
