/*
 * Runs a ProcessWatcher for the process inside a child coroutineScope and returns when it
 * completes.
 */
package app.vpn

import kotlinx.coroutines.coroutineScope

class ProcessWaiter : suspend (Process) -> Unit {
    override suspend fun invoke(process: Process) {
            coroutineScope(ProcessWatcher(process))
        }
}
