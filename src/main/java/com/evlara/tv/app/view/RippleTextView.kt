/*
 * Draws a translucent white circle centred behind the text. Its look switches on the public
 * radius. Below a quarter of the measured size it is a filled disc twice that radius. From there
 * on it is a ring whose stroke is half the size. The size and stroke width come from each measure
 * pass.
 */
package com.evlara.tv.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import views.RippleHandler
import kotlin.math.min

class RippleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    private val paint = Paint()
    val rippleHandler = RippleHandler(this, Looper.getMainLooper())

    var radius = 0f
    var size = 0

    init {
        paint.color = 0x88ffffff.toInt()
        paint.isAntiAlias = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending what-0 messages so nothing posts to the handler after the view leaves the
        // window.
        rippleHandler.removeMessages(0)
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Example: size 200 gives threshold 50, so radius 30 fills a disc of radius 60, while
        // radius 60 strokes a 100-wide ring.
        if (radius < size / 4f) {
            paint.style = Paint.Style.FILL
            canvas.drawCircle(cx, cy, radius * 2f, paint)
        } else {
            paint.style = Paint.Style.STROKE
            canvas.drawCircle(cx, cy, radius, paint)
        }
        // Called after the circle so the text is painted on top of it.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = measuredWidth
        val heightSize = measuredHeight
        size = min(widthSize, heightSize)
        paint.strokeWidth = size / 2f
    }

}
