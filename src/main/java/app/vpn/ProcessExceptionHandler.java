/*
 * A coroutine context element stored under the exception-handler key. It logs an uncaught worker
 * failure under the guarded process's display name, recording only the exception's simple class
 * name and not its message or stack trace.
 */
package app.vpn;

import kotlinx.coroutines.CoroutineExceptionHandler;

import coroutine.AbstractCoroutineContextElement;
import jobs.ExceptionHandlerKey;
import log.LoggerFactory;

public final class ProcessExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final GuardedProcess guardedProcess;

    public ProcessExceptionHandler(GuardedProcess guardedProcess) {
        super(ExceptionHandlerKey.INSTANCE);
        this.guardedProcess = guardedProcess;
    }

    @Override
    public final void I(Throwable exception) {
        LoggerFactory.getLogger(this.guardedProcess.displayName).error(null, "Process worker failed: %s", exception.getClass().getSimpleName());
    }
}
