package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Main-thread [Handler] factory.
 *
 * On API 28+, [Handler.createAsync] is looked up reflectively.
 * On earlier API levels the hidden async constructor is tried, with a plain [Handler] as fallback.
 */
object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds a dispatcher for the main looper; a failure here is swallowed.
        runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }
            .getOrNull()
    }

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // Each path returns a handler for the given looper whose messages are asynchronous, except
        // the plain fallback below.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val ctor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
            } catch (e: NoSuchMethodException) {
                // A missing hidden constructor falls back to an ordinary synchronous Handler, so
                // callers still get a usable handler.
                return Handler(looper)
            }
            // The final true marks messages asynchronous, so sync barriers do not hold them back.
            ctor.newInstance(looper, null, true)
        }
    }
}
