/*
 * Runs an external command as a child process bound to a coroutine job, and exposes signals for
 * readiness and for the end of closing. start() launches the job under the lock and then suspends
 * on readySignal. The job spawns the process, publishes its stdin, starts one pipe thread per
 * output stream, runs the startup routine and tears the process down on every exit path. When the
 * job completes, its cause becomes a recorded failure and finishClose settles both signals. The
 * lock guards closed, job, stdin and failure, and close() may be called any number of times.
 */
package app.vpn

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class GuardedProcess(
    workingDir: String,
    cmd: List<String>,
    environment: Map<String, String> = emptyMap(),
    val readyMessage: String? = null,
    val onStart: suspend () -> Unit = { },
    val onExit: (Int) -> Unit,
) : Closeable {
    // For a command whose first element is /opt/bin/tun.so this gives "Guarded tun", which also
    // prefixes the pipe thread names; an empty cmd makes construction throw.
    internal val processName = "Guarded ${File(cmd.first()).name.substringBeforeLast(".")}"

    // A failure escaping the job is wrapped in an IOException unless it already is one, then
    // recorded; the SupervisorJob keeps such a failure from cancelling the scope itself.
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            val resolved = when (throwable) {
                is CancellationException -> null
                is IOException -> throwable
                else -> IOException(throwable)
            }
            if (resolved != null) {
                handleClosedEvent(resolved)
            } else {
                handleClosedEvent(throwable)
            }
        }
    )

    val closeSignal = CompletableDeferred<Unit>()

    internal val readySignal = CompletableDeferred<Unit>()

    internal val lock = Any()

    // Serializes write() calls so that chunks from concurrent writers never interleave on stdin.
    private val writeMutex = Mutex()

    val finishedSignal = CompletableDeferred<Unit>()

    // Stderr is merged into stdout. The working directory is workingDir, and the environment
    // entries are added over the inherited ones.
    private val  process: () -> Process = {
    ProcessBuilder(cmd).redirectErrorStream(true).directory(File(workingDir))
        .apply { environment().putAll(environment) }.start() }

    internal val closedAction: ProcessWaiter =
    ProcessWaiter()

    internal var closed = false
    private var job: Job? = null
    // Set once the process has spawned and cleared by closeProcess; while it is null, write()
    // fails with "not ready".
    private var stdin: OutputStream? = null
    // finishClose fails closeSignal with this value; when it is null, closeSignal completes
    // normally.
    internal var failure: Throwable? = null




    suspend fun start(): GuardedProcess {
        synchronized(lock) {
            check(!closed) { "Process is already closed" }
            check(job == null) { "Process is already started" }
            // The lazy start lets the completion handler be attached before the body runs, so even
            // an immediate failure passes through handleJobCompletion and finishClose.
            val activeJob =
                scope.launch(start = CoroutineStart.LAZY) {
                        runProcess()
                    }
            activeJob.invokeOnCompletion({ cause -> handleJobCompletion(cause); finishClose(cause) })
            activeJob.start()
            job = activeJob
        }
        try {
            // If the job ends before readiness, finishClose fails readySignal with the job's cause
            // and this await throws.
            readySignal.await()
            return this
        } catch (throwable: Throwable) {
            close()
            // Even when the caller is cancelled, this waits until closing has finished, so the
            // process is gone before the error propagates; a different close failure is attached
            // as suppressed.
            withContext(NonCancellable) {
                val errorHandler =
                    CloseErrorCoroutine(this@GuardedProcess, throwable)
                errorHandler.run()
            }
            throw throwable
        }
    }

    private suspend fun runProcess() {
        val launchedProcess = Ref.ObjectRef<Process?>()
        val processExited = AtomicBoolean(false)
        val pipeThreads = mutableListOf<Thread>()
        try {
            launchedProcess.element = process()
            // A close() that arrives while the process is spawning is caught here, and the catch
            // below still tears the process down.
            currentCoroutineContext().ensureActive()
            synchronized(lock) { stdin = launchedProcess.element!!.outputStream }
            pipeThreads.add(pipeStream(launchedProcess.element!!.inputStream, "i"))
            pipeThreads.add(pipeStream(launchedProcess.element!!.errorStream, "e"))
            coroutineScope {
                runProcessStartupCoroutine(this@GuardedProcess, launchedProcess, processExited)
            }
        } catch (cause: Throwable) {
            // Teardown runs before the rethrow, so the job completes only after the process is
            // closed.
            closeProcess(
                process = launchedProcess,
                processExited = processExited,
                readerThreads = pipeThreads,
            )
            throw cause
        }

        closeProcess(
            process = launchedProcess,
            processExited = processExited,
            readerThreads = pipeThreads
        )
    }

    private suspend fun closeProcess(
        process: Ref.ObjectRef<Process?>,
        processExited: AtomicBoolean,
        readerThreads: MutableList<Thread>
    ) {
        // Taking stdin and nulling it under the lock makes later write() calls fail instead of
        // writing into a closing stream.
        val handleToClose =
            synchronized(lock) {
                val processStdin = stdin
                stdin = null
                processStdin
            }
        // NonCancellable lets teardown finish even while the job is being cancelled.
        withContext(NonCancellable) {
            app.vpn.closeProcess(
                process,
                this@GuardedProcess,
                processExited,
                readerThreads,
                 handleToClose
            )
        }
    }

    override fun close() {
        val activeJob = synchronized(lock) {
            // Repeated calls return here, so cancellation and signal settling happen only once.
            if (closed) return
            closed = true
            job
        }
        activeJob?.also {
            // With a started job, cancellation drives the rest: runProcess tears the process down
            // and the completion handler settles the signals.
            it.cancel(null)
            return
        }
        // Not started yet: settle the signals and tear down the scope directly.
        readySignal.completeExceptionally(CancellationException("Process closed before start"))
        closeSignal.complete(Unit)
        scope.cancel()
    }

    private fun handleJobCompletion(throwable: Throwable?) {
        val resolved =
                when {
                    throwable == null -> {
                        // A normal exit after readiness is not a failure, so failure stays null
                        // and closeSignal completes normally.
                        if (readySignal.isCompleted) return
                        IOException("Process stopped before ready")
                    }
                    throwable is CancellationException -> null
                    throwable is IOException -> throwable
                    else -> IOException(throwable)
                }
                    ?: CancellationException("Process closed")
        handleClosedEvent(resolved)
    }

    // Once the job has ended: closed is set under the lock, then readySignal is failed (with
    // "Process stopped before ready" when there is no cause), then closeSignal completes with the
    // recorded failure if any, and the scope is cancelled last.
    private fun finishClose(cause: Throwable?) {
        synchronized(lock) { closed = true }
        readySignal.completeExceptionally(cause ?: CancellationException("Process stopped before ready"))
        val recorded = failure
        if (recorded != null) closeSignal.completeExceptionally(recorded) else closeSignal.complete(Unit)
        scope.cancel()
    }

    private fun handleClosedEvent(throwable: Throwable) {
        var shouldClose: Boolean
        synchronized(lock) {
            // Only the first failure is kept, and later ones are dropped.
            if (failure == null) {
                failure = throwable
            }
            shouldClose = true
        }
        if (shouldClose) {
            // This cancels the job if it is still running; after an earlier close() it returns at
            // once.
            close()
        }
    }

    private fun pipeStream(
        stream: InputStream,
        tag: String,
    ): Thread =
            "$processName-$tag"
                .let { name -> Thread(PipeRunnable(this, stream)).apply { this.name = name } }
                .apply(Thread::start)

    suspend fun write(data: ByteArray) {
        writeMutex.withLock {
            // stdin is read under the lock but written outside it, so a slow pipe does not hold up
            // close().
            val out = synchronized(lock) {
                check(!closed) { "Process is closed" }
                stdin ?: error("Process is not ready")
            }
            withContext(Dispatchers.IO) {
                out.write(data)
                out.flush()
            }
        }
    }
}
