/*
 * Blocks interruptibly until the child process exits, marks it exited, logs the code, and calls
 * the owner's exit handler unless the owner is already closed.
 */
package app.vpn

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runInterruptible
import app.logger.Logger

internal suspend fun waitForProcessExit(
  owner: GuardedProcess,
  closeSignal: Ref.ObjectRef<Process?>,
  exitFlag: AtomicBoolean,
): Int {
  val code = runInterruptible { closeSignal.element!!.waitFor() }
  exitFlag.set(true)
  Logger.tag(owner.processName).info("Process exited with code %d", code)
  if (synchronized(owner.lock) { owner.closed }.not()) owner.onExit(code)
  return code
}
