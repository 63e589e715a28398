/*
 * Blocks interruptibly until the process exits, so cancellation interrupts the wait; otherwise it
 * returns true.
 */
package app.vpn

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible

class ProcessWaitCoroutine(
    private val process: Process,
) {
    suspend fun run(): Boolean {
        runInterruptible(EmptyCoroutineContext) { process.waitFor() }
        return true
    }
}
