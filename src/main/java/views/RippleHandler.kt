package views

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.evlara.tv.app.view.RippleTextView

/**
 * Drives the ripple of a RippleTextView: each message 0 grows the radius one step, redraws and
 * queues the next step, until the caller removes message 0. The ripple runs from the centre to
 * half the view's shorter side in about a second, then starts again.
 */
class RippleHandler(private val view: RippleTextView, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        if (msg.what != 0) {
            return
        }
        val max = view.size / 2f
        view.radius = if (view.radius >= max) 0f else view.radius + max / STEPS
        view.invalidate()
        sendEmptyMessageDelayed(0, FRAME_MS)
    }

    companion object {
        private const val STEPS = 60
        private const val FRAME_MS = 16L
    }
}
