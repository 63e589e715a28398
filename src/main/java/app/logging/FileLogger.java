/*
 * Formats one log line per call and posts it to the handler thread owned by LogFileState, which
 * does the writing. Each line holds a timestamp, a level letter, a separator, the tag and the
 * message. The Message's what field carries the numeric level and its obj carries the finished
 * line.
 */
package app.logging;

import android.os.Handler;

import java.io.File;
import java.util.Date;

public final class FileLogger {

    public final int minLevel;
    public final LogFileState state;

    public FileLogger(String logDir) {
        this.minLevel = 4;
        this.state = new LogFileState(logDir);
    }

    public final void log(int level, String tag, String message) {
        LogFileState state = this.state;
        Date date = state.date;
        // The single Date held by state is reused and set to the current time before each format.
        date.setTime(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder().append(state.dateFormat.format(date)).append(' ');
        String levelName;
        // Levels 2 to 7 follow the android.util.Log constants; for example, 5 gives "W", and any
        // value outside 2 to 7 gives UNKNOWN.
        switch (level) {
            case 2:
                levelName = "V";
                break;
            case 3:
                levelName = "D";
                break;
            case 4:
                levelName = "I";
                break;
            case 5:
                levelName = "W";
                break;
            case 6:
                levelName = "E";
                break;
            case 7:
                levelName = "A";
                break;
            default:
                levelName = "UNKNOWN";
                break;
        }
        // On Android File.separator is "/", so level 6 with tag "Net" and message "timeout" gives
        // "<timestamp> E/Demo-App-Net: timeout". A null or empty tag gives plain "Demo-App".
        String line = sb.append(levelName).append(File.separator)
                .append((tag != null && tag.length() > 0) ? "Demo-App-" + tag : "Demo-App").append(": ").append(message)
                .append(LogFileState.LINE_SEPARATOR).toString();
        Handler handler = state.handler;
        handler.sendMessage(handler.obtainMessage(level, line));
    }
}
