/*
 * Sets item offsets per kind. Kind 0 spreads a lazily computed 3dp gap across a grid of app items.
 * Kind 2 gives every subscription item except the first a top offset from b0_2.m(12, fragment).
 * Other kinds defer to the base class offsets. The kind-0 spacing is only computed when the first
 * offset is asked for, so the fragment must have a context by then.
 */
package app.ui.apps;

import android.graphics.Rect;
import android.view.View;

import androidx.leanback.widget.b0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.s_2;
import com.google.android.material.datepicker.u_2;
import com.evlara.tv.app.ui.apps.AppFragment;
import com.evlara.tv.ui.subscription.activity.SubscriptionFragment;

import y0.O_2;
import y0.Q_2;
import y0.d0_2;
import y0.h0_2;

public final class ItemSpacingDecoration extends O_2 {
    public final int kind;
    public final Object target;

    public ItemSpacingDecoration(AppFragment appFragment) {
        super();
        kind = 0;
        // Lazily resolved spacing in pixels
        target = A2.b_2.r(l4.f_2.NONE, new FragmentLazyValue(appFragment, 0));
    }

    public ItemSpacingDecoration(MaterialCalendar materialCalendar) {
        super();
        kind = 1;
        target = materialCalendar;
        s_2.c(null);
        s_2.c(null);
    }

    public ItemSpacingDecoration(SubscriptionFragment subscriptionFragment) {
        super();
        kind = 2;
        target = subscriptionFragment;
    }

    @Override
    public void a(Rect rect, View view, RecyclerView recyclerView, d0_2 state) {
        switch (kind) {
            case 0:
                A4.i.e(rect, "outRect");
                A4.i.e(view, "view");
                A4.i.e(recyclerView, "parent");
                A4.i.e(state, "state");
                Q_2 layoutManager = recyclerView.getLayoutManager();
                // Layout managers that are not grids leave rect untouched.
                GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
                if (gridLayoutManager != null) {
                    // The span count is clamped to at least 1, so the divisions below never divide
                    // by zero.
                    int spanCount = Math.max(gridLayoutManager.F, 1);
                    int position = Q_2.N(view);
                    int space = ((Number) ((l4.e_2) this.target).getValue()).intValue();
                    // lastRow is the row of item H() - 1, and falls to 0 when H() is 0. The last
                    // row gets no bottom offset.
                    int lastRow = Math.max(gridLayoutManager.H() - 1, 0) / spanCount;
                    int row = position / spanCount;
                    int column = position % spanCount;
                    // No spacing on the outer edges of the grid
                    rect.top = row == 0 ? 0 : ((Number) ((l4.e_2) this.target).getValue()).intValue();
                    rect.bottom = row == lastRow ? 0 : ((Number) ((l4.e_2) this.target).getValue()).intValue();
                    // Example with spanCount 3 and space 10: the columns get left/right of 0/14,
                    // 6/7 and 13/0. Each column loses 13 or 14 pixels, and both inner gaps come to
                    // 20, which is 14+6 and 7+13.
                    rect.left = column * 2 * space / spanCount;
                    // Every column gives up the same width, and neighbours end up two spacings
                    // apart.
                    rect.right = 2 * space - (column + 1) * 2 * space / spanCount;
                }
                break;
            case 2:
                A4.i.e(rect, "outRect");
                A4.i.e(view, "view");
                A4.i.e(recyclerView, "parent");
                A4.i.e(state, "state");
                h0_2 holder = RecyclerView.L(view);
                // -1 is kept when the view has no holder, or the holder has no RecyclerView. That
                // still counts as not first and gets the top offset.
                int adapterPosition = -1;
                if (holder != null) {
                    RecyclerView owner = holder.r;
                    if (owner != null) {
                        adapterPosition = owner.I(holder);
                    }
                }
                // Only adapter position 0 falls back to the base offsets, so the list has no gap
                // above its first item.
                if (adapterPosition != 0) {
                    rect.top = b0_2.m(12, (SubscriptionFragment) this.target);
                } else {
                    super.a(rect, view, recyclerView, state);
                }
                break;
            default:
                super.a(rect, view, recyclerView, state);
                break;
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        switch (kind) {
            case 1:
                if ((recyclerView.getAdapter() instanceof u_2) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    u_2 adapter = (u_2) recyclerView.getAdapter();
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    ((MaterialCalendar) this.target).getClass();
                    throw null;
                }
                return;
            default:
                return;
        }
    }
}
