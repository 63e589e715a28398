package util

import android.content.Context
import android.util.TypedValue

/**
 * value dp in whole pixels on this context's display (cut, not rounded).
 */
fun dp(context: Context, value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
