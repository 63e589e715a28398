/*
 * Centres a requested child rectangle inside the padded bounds of a vertical list instead of
 * scrolling it just into view. The rectangle is moved into parent coordinates, its centre offset
 * from the padded centre is taken per axis, and the list scrolls by that offset. It defers to the
 * default behaviour when the offset is zero, or when the currently focused child would leave the
 * padded area entirely.
 */
package com.evlara.tv.app.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Built with vertical orientation, so the horizontal offset stays 0 unless the orientation is
 * changed later.
 */
class LinearLayoutManager(context: Context) : androidx.recyclerview.widget.LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    /**
     * Reused on every call to hold the focused child's decorated bounds, so no Rect is allocated
     * per scroll request.
     */
    private val focusedRect = Rect()

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        val parentLeft = paddingLeft
        val parentTop = paddingTop
        val parentRight = width - paddingRight
        val parentBottom = height - paddingBottom
        // Moves the rect from the child's own coordinates into the parent's by adding the child's
        // position and removing its content scroll.
        val left = child.left + rect.left - child.scrollX
        val top = child.top + rect.top - child.scrollY
        val right = left + rect.width()
        val bottom = top + rect.height()
        // Gap between the rect centre and the bounds centre. Example: left 100, right 300,
        // parentLeft 0, parentRight 1000 gives (400 - 1000) / 2 = -300. When the layout can't
        // scroll horizontally the horizontal offset is forced to 0.
        val dx = ((left + right - parentRight - parentLeft) / 2).let {
            if (!canScrollHorizontally()) {
                return@let 0
            }
            it
        }
        val dy = ((top + bottom - parentBottom - parentTop) / 2).let {
            if (!canScrollVertically()) {
                return@let 0
            }
            it
        }
        // Example: with a focused bound bottom 150, dy 200 and padding top 0, the new bottom is
        // -50 ≤ 0, so centring is abandoned for the default handling.
        if (focusedChildVisible) {
            val focused = parent.focusedChild ?: return super.requestChildRectangleOnScreen(
                parent, child, rect, immediate, focusedChildVisible
            )
            val focusedParentLeft = paddingLeft
            val focusedParentTop = paddingTop
            val focusedParentRight = width - paddingRight
            val focusedParentBottom = height - paddingBottom
            getDecoratedBoundsWithMargins(focused, focusedRect)
            if (focusedRect.left - dx >= focusedParentRight || (focusedRect.right - dx) <= focusedParentLeft
                || (focusedRect.top - dy) >= focusedParentBottom
                || focusedRect.bottom - dy <= focusedParentTop
            ) {
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
            }
        }
        // Nothing to move, so the default logic decides the result.
        if (dx == 0 && dy == 0) return super.requestChildRectangleOnScreen(
            parent, child, rect, immediate, focusedChildVisible
        )
        // An immediate request jumps at once, otherwise the scroll animates, and both report that
        // a scroll happened.
        if (immediate) {
            parent.scrollBy(dx, dy)
            return true
        }
        parent.smoothScrollBy(dx, dy)
        return true
    }


}
