package app.layout;

import N.p_2;
import N.w0_2;

import android.view.View;

public final class LayoutOffsetHelper implements p_2 {
    public int layoutLeft;
    public int layoutTop;
    public final View view;

    public LayoutOffsetHelper(View view) {
        this.view = view;
    }

    @Override // N.p_2
    public w0_2 j0(View view, w0_2 insets) {
        int inset = insets.a.f(7).b;
        View target = this.view;
        int baseHeight = this.layoutTop;
        // A negative layoutTop leaves the height alone; otherwise height is layoutTop plus the
        // inset, e.g. 56 + 24 = 80.
        if (baseHeight >= 0) {
            target.getLayoutParams().height = baseHeight + inset;
            target.setLayoutParams(target.getLayoutParams());
        }
        // Top padding is rebuilt from layoutLeft each call rather than added to the current
        // padding, so repeated calls do not accumulate.
        target.setPadding(target.getPaddingLeft(), this.layoutLeft + inset, target.getPaddingRight(), target.getPaddingBottom());
        return insets;
    }

    public LayoutOffsetHelper(View view, int layoutTop, int layoutLeft) {
        this.layoutLeft = layoutLeft;
        this.view = view;
        this.layoutTop = layoutTop;
    }
}
