/*
 * Waits for a process's close signal and adds any failure it raises to a given cause as
 * suppressed.
 */
package app.vpn

class CloseErrorCoroutine(
    private val process: GuardedProcess,
    private val cause: Throwable,
) {
    suspend fun run() {
        try {
            process.closeSignal.await()
        } catch (suppressed: Throwable) {
            // A throwable cannot suppress itself; addSuppressed would throw in that case.
            if (suppressed !== cause) {
                cause.addSuppressed(suppressed)
            }
        }
    }
}
