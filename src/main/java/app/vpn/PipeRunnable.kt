package app.vpn

import java.io.InputStream

/**
 * Drains one output stream of the process. Each line exactly equal to the owner's ready message
 * completes its finishedSignal; read failures end the drain quietly.
 */
class PipeRunnable(private val owner: GuardedProcess, private val stream: InputStream) : Runnable {
    override fun run() {
        runCatching {
            stream.bufferedReader(Charsets.UTF_8).useLines { lines ->
                lines.forEach { if (it == owner.readyMessage) owner.finishedSignal.complete(Unit) }
            }
        }
    }
}
