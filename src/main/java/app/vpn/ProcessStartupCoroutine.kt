package app.vpn

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.selects.select

internal suspend fun CoroutineScope.runProcessStartupCoroutine(
  owner: GuardedProcess,
  readySignal: Ref.ObjectRef<Process?>,
  exitFlag: AtomicBoolean,
): Int {
  val waiter = async(Dispatchers.IO) { waitForProcessExit(owner, readySignal, exitFlag) }
  val reader = async { readReadyMarker(owner) }
  // Resumes as soon as the process either exits or reports that it is ready
  select<Unit> {
    waiter.onAwait { }
    reader.onAwait { }
  }
  // Cancellation is checked before deciding whether startup succeeded.
  coroutineContext.ensureActive()
  // If the waiter finished, the process exited before it reported ready, so startup fails.
  if (waiter.isCompleted) throw IOException("Process exited before ready")
  owner.readySignal.complete(Unit)
  // Once ready, this keeps waiting and returns the exit code.
  return waiter.await()
}

// Ready once the process has printed its ready message, or at once when it has none; then the
// owner's onStart runs.
private suspend fun readReadyMarker(owner: GuardedProcess) {
  if (owner.readyMessage != null) owner.finishedSignal.await()
  owner.onStart()
}
