/*
 * Suspends until one part of a tunnel session finishes closing, chosen by step: 0 the connection,
 * 1 the primary, otherwise the job.
 */
package app.vpn

class CleanupStep(private val tunnel: TunnelSession, private val step: Int) : suspend () -> Unit {
    override suspend fun invoke() {
            when (step) {
                0 -> tunnel.connection?.let { it.closeSignal.await() }
                1 -> tunnel.primary?.let { it.closeSignal.await() }
                else -> tunnel.job?.join()
            }
        }
}
