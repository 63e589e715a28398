/*
 * Handles uncaught exceptions by writing the throwable's stack trace, then each cause's trace in
 * turn, into one string. It logs that string under the "Crash" tag and waits three seconds. It
 * then forwards the same thread and throwable to the default handler that was installed when this
 * object was constructed. That handler is captured once in the constructor, so later changes to
 * the default handler are not seen here.
 */
package app.logging;

import app.logger.Logger;

import kotlin.io.CloseableKt;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread t, Throwable e) {
        StringBuilder sb = new StringBuilder();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            e.printStackTrace(printWriter);
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
        } catch (Throwable writeError) {
            try {
                throw writeError;
            } finally {
                CloseableKt.closeFinally(printWriter, writeError);
            }
        }
        printWriter.close();
        sb.append(stringWriter.toString());
        Logger.tag("Crash").error(null, sb.toString());
        try {
            // The three-second pause runs before the default handler, which may end the process,
            // so the logged crash text has time to be written.
            Thread.sleep(3000L);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // With no earlier default handler, the crash is only logged and nothing else runs here.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        }
    }
}
