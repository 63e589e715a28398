/*
 * Declares an abstract callback type whose subclasses supply view capture, clamping, position,
 * release and state callbacks, while drag ranges default to 0 and the remaining hooks do nothing.
 * Its companion holds independent static helpers: array range clearing, comparison and printing,
 * an integer hash mix, layout suppression, a tagged Long time encoding, a retrying
 * compare-and-set, sequence combining, annotation proxies, and checked view and cursor column
 * lookups. None of the helpers calls another. Only setGroupSuppressLayout keeps state between
 * calls, through sLayoutSuppressSupported.
 */
package app.support.drag

import F4.E_2
import H0.H_2
import R5.G_2
import R5.y0_2
import R5.y_2
import V0.B_2
import android.database.Cursor
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.play_billing.N_2
import com.evlara.tv.app.PandaGlide
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import javax.net.ssl.SSLPeerUnverifiedException
import l4.l_2
import m4.p_2
import w5.m_2
import w5.n_2

abstract class ViewDragHelperCallback {
    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanCertificateChain(hostname: String, chain: List<Any?>): List<Any?>

    abstract fun getViewAt(index: Int): View

    abstract fun isInteractive(): Boolean

    abstract fun onStateChanged(index: Int)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    abstract fun tryCaptureView(view: View, pointerId: Int): Boolean

    open fun getViewHorizontalDragRange(view: View): Int {
        return 0
    }

    open fun getViewVerticalDragRange(): Int {
        return 0
    }

    /**
     * Returns false only for instances of PandaGlide, so every other subclass is draggable unless
     * it overrides this.
     */
    open fun isDraggable(): Boolean {
        return this !is PandaGlide
    }

    open fun onDragReset() {
    }

    open fun onEdgeTouched(view: View, pointerId: Int) {
    }

    open fun onViewDragEnded() {
    }

    companion object {
        @JvmField
        var sLayoutSuppressSupported: Boolean = true

        @JvmStatic
        fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        @JvmStatic
        fun mixHash(hash: Int): Int {
            // Multiplies, rotates the 32-bit result left by 15 and multiplies again, with Int
            // overflow wrapping each time; the toLong().toInt() round trips leave the value
            // unchanged.
            return (java.lang.Integer.rotateLeft((hash * -862048943).toLong().toInt(), 15) * 461845907).toLong().toInt()
        }

        @JvmStatic
        fun setGroupSuppressLayout(group: ViewGroup, suppress: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                H_2.b(group, suppress)
            } else if (sLayoutSuppressSupported) {
                try {
                    H_2.b(group, suppress)
                } catch (unused: NoSuchMethodError) {
                    sLayoutSuppressSupported = false
                }
            }
        }

        @JvmStatic
        fun toDuration(value: Int, unit: Q5.c_2): Long {
            if (unit.compareTo(Q5.c_2.SECONDS) <= 0) {
                return E_2.o(value.toLong(), unit, Q5.c_2.NANOSECONDS) shl 1
            }
            var j = value.toLong()
            // Units coarser than SECONDS take the nanosecond form only while value lies within
            // plus or minus this bound, which E_2.o derives from the constant and unit.
            val duration = E_2.o(4611686018426999999L, Q5.c_2.NANOSECONDS, unit)
            if (-duration <= j && j <= duration) {
                return E_2.o(j, unit, Q5.c_2.NANOSECONDS) shl 1
            }
            // Out of nanosecond range: store as milliseconds, clamped to the representable range
            var convert = Q5.c_2.MILLISECONDS.q.convert(j, unit.q)
            // The limit is 2^62 - 1, so (convert shl 1) + 1 stays at or below Long.MAX_VALUE; e.g.
            // convert 5 becomes 11.
            if (convert < -4611686018427387903L) {
                convert = -4611686018427387903L
            } else if (convert > 4611686018427387903L) {
                convert = 4611686018427387903L
            }
            return (convert shl 1) + 1
        }

        @JvmStatic
        fun compareAndSetLoop(updater: AtomicReferenceFieldUpdater<N_2, Any?>, target: N_2, expect: Any?, update: Any?): Boolean {
            // Retries only while the field still holds expect, so a failed compareAndSet with the
            // field unchanged is attempted again; once another value is seen it returns false.
            do {
                if (updater.compareAndSet(target, expect, update)) {
                    return true
                }
            } while (updater.get(target) === expect || updater.get(target) === expect)
            return false
        }

        @JvmStatic
        fun rangeEquals(array: Array<Any?>, fromIndex: Int, length: Int, list: List<Any?>): Boolean {
            // A size mismatch returns false before any element is read; otherwise elements are
            // compared with equals, where two nulls count as equal.
            if (length != list.size) {
                return false
            }
            for (listOf in 0 until length) {
                if (array[fromIndex + listOf] != list[listOf]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun arrayToString(array: Array<Any?>, fromIndex: Int, length: Int, self: m4.d_2): String {
            val sb = StringBuilder(length * 3 + 2)
            sb.append("[")
            for (listOf in 0 until length) {
                if (listOf > 0) {
                    sb.append(", ")
                }
                val obj = array[fromIndex + listOf]
                // An element that is the collection itself prints as (this Collection) instead of
                // through its own toString; e.g. [1, self] gives [1, (this Collection)].
                if (obj === self) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(obj)
                }
            }
            sb.append("]")
            return sb.toString()
        }

        @JvmStatic
        fun combineNamed(debugName: String, iterable: Iterable<n_2>): n_2 {
            val addElements = M5.g_2()
            for (next in iterable) {
                // Entries identical to m_2.b are dropped, and a w5.a_2 has its c passed to p_2.H
                // instead of being added itself.
                if (next !== m_2.b) {
                    if (next is w5.a_2) {
                        p_2.H(addElements, next.c)
                    } else {
                        addElements.add(next)
                    }
                }
            }
            // No entries left yields m_2.b, one yields that entry unchanged, and more are wrapped
            // in a new w5.a_2 named debugName.
            return when (addElements.q) {
                0 -> m_2.b
                1 -> addElements.get(0) as n_2
                else -> w5.a_2(debugName, addElements.toArray(arrayOfNulls<n_2>(0)) as Array<n_2>)
            }
        }

        @JvmStatic
        fun createAnnotationInstance(
            annotationClass: Class<*>,
            map: Map<String, Any?>,
            methods: List<Any?>
        ): Any {
            val mapValueLazy = l_2(B5.k_2(12, map))
            val classValueLazy = l_2(B5.l_2(annotationClass, 5, map))
            // The proxy implements annotationClass and forwards every call to a J4.d_2 handler
            // built from the map, methods and both lazy values.
            val newProxyInstance = Proxy.newProxyInstance(
                annotationClass.classLoader,
                arrayOf<Class<*>?>(annotationClass),
                J4.d_2(annotationClass, map, classValueLazy, mapValueLazy, methods)
            )
            return newProxyInstance
        }

        @JvmStatic
        fun getChildAtOrThrow(group: ViewGroup, index: Int): View {
            // getChildAt returns null for a position outside the group; this becomes an exception
            // reporting the child count.
            val childAt = group.getChildAt(index)
            if (childAt != null) {
                return childAt
            }
            throw IndexOutOfBoundsException("Index: $index, Size: ${group.childCount}")
        }

        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
            var columnIndex = cursor.getColumnIndex(name)
            if (columnIndex < 0) {
                // A second lookup uses the backtick-quoted name, e.g. id matching `id`.
                columnIndex = cursor.getColumnIndex("`$name`")
            }
            if (columnIndex >= 0) {
                return columnIndex
            }
            // Older SQLite may report columns with a table prefix, e.g. "table.column"
            if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                val strArr = cursor.columnNames
                val concat = ".$name"
                val concat2 = ".$name`"
                val length = strArr.size
                var columnIndex2 = 0
                while (true) {
                    if (columnIndex2 >= length) {
                        break
                    }
                    val str = strArr[columnIndex2]
                    columnIndex2++
                    if (str.length >= name.length + 2 && (P5.m_2.w(str, concat) || (str[0] == '`' && P5.m_2.w(str, concat2)))) {
                        return columnIndex2 - 1
                    }
                }
            }
            val joinToString = try {
                val strArr2 = cursor.columnNames
                m4.h_2.R(strArr2, null, null, null, null, 63)
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $joinToString")
        }

        @JvmStatic
        fun createStrategy(
            mode: l4.f_2,
            init: z4.a_2
        ): l4.e_2 {
            // Ordinals 0, 1 and 2 select l_2, l4.k_2 or l4.p_2; the last two get init in q and
            // l4.n_2.a in r, and any other ordinal throws.
            return when (mode.ordinal) {
                0 -> l_2(init)
                1 -> {
                    val lazy = l4.k_2()
                    lazy.q = init
                    lazy.r = l4.n_2.a
                    lazy
                }
                2 -> {
                    val lazy = l4.p_2()
                    lazy.q = init
                    lazy.r = l4.n_2.a
                    lazy
                }
                else -> throw F0.c_2(0)
            }
        }

        @JvmStatic
        fun createNamedScope(name: String, handler: B_2?): Z.b_2 {
            return Z.b_2(name, handler, Z.a_2.r, y_2.b(com.bumptech.glide.d_2.p(G_2.b, y0_2())))
        }
    }
}
