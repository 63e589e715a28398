/*
 * Holds the shared Date and formatter used by FileLogger. It also starts a dedicated HandlerThread
 * whose looper drives a LogMessageHandler for logDir, and that handler receives each posted line.
 */
package app.logging;

import android.os.HandlerThread;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogFileState {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public final Date date;
    public final SimpleDateFormat dateFormat;
    public final LogMessageHandler handler;

    public LogFileState(String logDir) {
        this.date = new Date();
        // Locale.UK fixes the output regardless of the device locale, and Z appends a numeric zone
        // offset such as +0100.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.UK);
        HandlerThread handlerThread = new HandlerThread("AndroidLoggerFile");
        handlerThread.start();
        // The thread must be started first, because getLooper waits until the started thread has
        // created its looper.
        Looper looper = handlerThread.getLooper();
        LogMessageHandler logMessageHandler = new LogMessageHandler(looper, logDir);
        this.handler = logMessageHandler;
    }
}
