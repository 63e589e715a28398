/*
 * A ConstraintLayout that remembers which descendant last held focus and steers focus entering
 * from outside back to it. requestChildFocus records the focused view weakly in focusState.
 * addFocusables and onRequestFocusInDescendants then try that view first, fall back to
 * findDefaultFocus (priority id, then priority position), and finally use the normal search. The
 * focused child is drawn last, and focusChangeListener stays registered on the view tree only
 * while the layout is attached.
 */
package com.evlara.tv.app.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import keeper.FocusState
import watcher.FocusChangeListener
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.math.hypot

class FocusLayout constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    val focusState = FocusState()

    // Called with (this layout, has focus) when focus enters or leaves the layout
    val focusListeners = ArrayList<(View, Boolean) -> Unit>()

    val focusChangeListener = FocusChangeListener(this)

    /**
     * Child index to focus by default; -1, or any index that is not below childCount, selects
     * nothing.
     */
    private var priorityPos = -1

    /**
     * When set and found, this takes precedence over priorityPos in findDefaultFocus.
     */
    private var priorityId = View.NO_ID

    init {
        // Required for getChildDrawingOrder to be consulted at all.
        isChildrenDrawingOrderEnabled = true
    }

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        val hasFocus = hasFocus()
        // When the flag is set and focus is outside, the kept view replaces the whole candidate
        // list, so a search entering the layout can land on nothing else.
        if (focusState.flag && !hasFocus) {
            val keep = focusState.get()
            if (keep != null) {
                views.add(keep)
                return
            }
        }
        val default = findDefaultFocus()
        if (default != null) {
            views.add(default)
        } else {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    // Draws the focused child last so it stays on top of its siblings
    override fun getChildDrawingOrder(childCount: Int, childIndex: Int): Int {
        val focusedChild = indexOfChild(this.focusedChild)
        if (focusedChild == -1) {
            return super.getChildDrawingOrder(childCount, childIndex)
        }
        // Swaps the focused child with the last drawing slot. With 4 children and child 1 focused,
        // slot 1 draws child 3 and slot 3 draws child 1.
        if (focusedChild == childIndex) {
            return childCount - 1
        }
        return if (childIndex == childCount - 1) {
            focusedChild
        } else {
            super.getChildDrawingOrder(childCount, childIndex)
        }
    }

    fun getPriorityId(): Int {
        return priorityId
    }

    fun getPriorityPos(): Int {
        return priorityPos
    }

    fun findDefaultFocus(): View? {
        // Returns null while focus is inside, so addFocusables then falls back to the normal
        // search among the children.
        if (hasFocus()) {
            return null
        }
        val default = priorityId.takeIf { it != View.NO_ID }?.let {
            findViewById<View>(it)
        }
        if (default != null) {
            return default
        }
        val childCount = childCount
        val targetPosition = priorityPos
        // Example: priorityPos 3 with only 2 children is out of range and gives null.
        if (targetPosition < 0 || targetPosition >= childCount) {
            return default
        } else {
            return getChildAt(targetPosition)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        var flag = false
        if (focusState.flag) {
            val keep = focusState.focusViews.get()
            if (keep != null) {
                flag = keep.requestFocus(direction, previouslyFocusedRect)
            }
        }
        // If the kept view is gone or refuses focus, the normal descendant search runs instead.
        return if (flag) {
            true
        } else {
            super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        }
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        // findFocus gives the deepest focused view, not the direct child, and the weak reference
        // lets that view be collected after removal.
        val findFocus = findFocus()
        focusState.focusViews = WeakReference(findFocus)
    }

    fun setKeep(position: Int) {
        val childCount = childCount
        // Out-of-range positions leave the kept view unchanged.
        if (position >= 0 && position < childCount) {
            val childAt = getChildAt(position)
            focusState.focusViews = WeakReference(childAt)
        }
    }

    fun setPriorityId(id: Int) {
        priorityId = id
    }

    fun setPriorityPos(position: Int) {
        priorityPos = position
    }

    companion object {

        /**
         * Measures between the views' x and y, which include translation and are relative to each
         * view's own parent.
         */
        fun distance(a: View, b: View): Float {
            return hypot(a.x - b.x, a.y - b.y)
        }

        fun isFocusCandidate(view: View): Boolean {
            return view.visibility == View.VISIBLE && view.isFocusable && view.isEnabled && view.isAttachedToWindow
        }

        fun containsView(root: View?, group: ViewGroup): Boolean {
            if (root == null) {
                return false
            }
            // True when root's direct parent is group or, recursively, any ViewGroup nested in it,
            // so root is a descendant of group.
            if (group == root.parent) {
                return true
            }
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val view = group.getChildAt(i)
                if (view is ViewGroup && containsView(root, view)) {
                    return true
                }
            }
            return false
        }
    }
}
