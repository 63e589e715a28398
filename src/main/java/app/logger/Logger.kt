package app.logger

import android.util.Log
import app.logging.FileLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger: each line goes to logcat and to every printer in [printers] whose level it
 * reaches (the log files that the log upload reads).
 */
class Logger private constructor() {
    val printers: MutableList<FileLogger> = CopyOnWriteArrayList()

    class Tagged(private val tag: String) {
        fun debug(message: String, vararg args: Any?) = print(Log.DEBUG, null, message, args)

        fun info(message: String, vararg args: Any?) = print(Log.INFO, null, message, args)

        fun warn(message: String, vararg args: Any?) = print(Log.WARN, null, message, args)

        fun warn(error: Throwable?, message: String, vararg args: Any?) = print(Log.WARN, error, message, args)

        fun error(error: Throwable?, message: String, vararg args: Any?) = print(Log.ERROR, error, message, args)

        private fun print(level: Int, error: Throwable?, message: String, args: Array<out Any?>) {
            val text = (if (args.isEmpty()) message else message.format(*args)) +
                (if (error == null) "" else "\n" + Log.getStackTraceString(error))
            Log.println(level, tag, text)
            for (printer in instance.printers) {
                if (level >= printer.minLevel) {
                    printer.log(level, tag, text)
                }
            }
        }
    }

    companion object {
        @JvmField
        val instance = Logger()

        @JvmStatic
        fun tag(tag: String) = Tagged(tag)
    }
}
