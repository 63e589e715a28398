/*
 * Keeps a view with two base values and, on each window insets pass, grows the view's height and
 * top padding by the top inset.
 */
package app.layout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public final class LayoutOffsetHelper implements OnApplyWindowInsetsListener {
    public int layoutLeft;
    public int layoutTop;
    public final View view;

    public LayoutOffsetHelper(View view) {
        this.view = view;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int inset = insets.getInsets(7).top;
        View target = this.view;
        int baseHeight = this.layoutTop;
        // layoutTop serves as the base height here, and a negative value leaves the height alone.
        // Example: base 56 and inset 24 give height 80, and layoutLeft 0 gives top padding 24.
        if (baseHeight >= 0) {
            target.getLayoutParams().height = baseHeight + inset;
            // Setting the params again makes the view request a new layout with the changed
            // height.
            target.setLayoutParams(target.getLayoutParams());
        }
        target.setPadding(target.getPaddingLeft(), this.layoutLeft + inset, target.getPaddingRight(), target.getPaddingBottom());
        return insets;
    }

    public LayoutOffsetHelper(View view, int layoutTop, int layoutLeft) {
        this.layoutLeft = layoutLeft;
        this.view = view;
        this.layoutTop = layoutTop;
    }
}
