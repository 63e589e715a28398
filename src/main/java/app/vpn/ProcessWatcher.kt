package app.vpn

import kotlinx.coroutines.CoroutineScope

/**
 * Stops a process that has not exited by itself (SIGTERM) and waits until it has exited.
 */
class ProcessWatcher(private val process: Process) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        process.destroy()
        ProcessWaitCoroutine(process).run()
    }
}
