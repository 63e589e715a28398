/*
 * Lays a CoordinatorLayout child out through layoutChild, then records where it landed in a
 * LayoutOffsetHelper and offsets it relative to that record.
 */
package app.layout;

import A.c_2;

import N.P_2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class LayoutOffsetBehavior extends c_2 {
    public LayoutOffsetHelper offsetHelper;

    @Override // A.c_2
    public boolean k(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        layoutChild(coordinatorLayout, view, layoutDirection);
        // Created once, on the first call, and bound to that call's view; later calls read and
        // move that same view.
        if (this.offsetHelper == null) {
            this.offsetHelper = new LayoutOffsetHelper(view);
        }
        LayoutOffsetHelper helper = this.offsetHelper;
        View child = helper.view;
        helper.layoutTop = child.getTop();
        helper.layoutLeft = child.getLeft();
        // Move the view back to the position recorded at layout time.
        LayoutOffsetHelper current = this.offsetHelper;
        View target = current.view;
        // Each offset is zero minus the distance from the recorded position, which comes to 0 here
        // because the position was read from the same view just before.
        P_2.k(target, 0 - (target.getTop() - current.layoutTop));
        P_2.j(target, 0 - (target.getLeft() - current.layoutLeft));
        return true;
    }

    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.q(view, layoutDirection);
    }
}
