/*
 * Runs a UserSessionTask with the collector's and the ScanState's loading flags raised; the
 * finally block lowers both even if the task throws.
 */
package app.logging

import kotlinx.coroutines.CoroutineScope

class ChannelUpdateFlow(
    private val mutexLock: ScanState,
    private val updateLock: ResourceCollector,
    private val updateWorker: UserSessionTask
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        updateLock.setLoading(true)
        mutexLock.loading = true
        try {
            updateWorker(scope, updateLock)
        } finally {
            updateLock.setLoading(false)
            mutexLock.loading = false
        }
    }
}
