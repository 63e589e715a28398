/*
 * Shuts down the owner's child process: runs the close action unless it has exited, joins helper
 * threads, then closes its input; failures are stored on the owner and rethrown.
 */
package app.vpn

import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal suspend fun closeProcess(
  pipe: Ref.ObjectRef<Process?>,
  owner: GuardedProcess,
  exitFlag: AtomicBoolean,
  threadsToJoin: List<Thread>,
  outStream: OutputStream?,
): Unit? {
  try {
    // A null result means no process was started.
    val process = pipe.element ?: return null
    val stream = outStream
    // The owner's closedAction runs only while the process has not exited.
    if (!exitFlag.get()) {
      val stepWriter = owner.closedAction
      stepWriter(process)
    }
    threadsToJoin.forEach { it.join() }
    (stream ?: process.outputStream).close()
    return Unit
  } catch (e: Throwable) {
    owner.failure = e
    throw e
  }
}
