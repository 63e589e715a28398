package app.logging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each log line (the message's obj) to logs_yyyyMMdd_0.csv in the log directory, the
 * names that LogFileReader picks up for the log upload.
 */
public final class LogMessageHandler extends Handler {
    private final File directory;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.UK);

    public LogMessageHandler(Looper looper, String directory) {
        super(looper);
        this.directory = new File(directory);
    }

    @Override
    public void handleMessage(Message msg) {
        directory.mkdirs();
        File file = new File(directory, "logs_" + dayFormat.format(new Date()) + "_0.csv");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write((String) msg.obj);
        } catch (IOException ignored) {
            // A line that can't be written is dropped; logging must not fail the caller.
        }
    }
}
