package apps;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.apps.FragmentLazyValue;

import com.evlara.tv.app.ui.apps.AppFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * The app grid's spacing: kind 0 of app.ui.apps.ItemSpacingDecoration (its other kinds space
 * Material's calendar and the subscription list).
 */
public final class AppItemDecoration extends RecyclerView.ItemDecoration {
    public final Lazy spacing;

    public AppItemDecoration(AppFragment appFragment) {
        // Lazily resolved spacing in pixels
        spacing = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FragmentLazyValue(appFragment, 0));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a GridLayoutManager the offsets are left as they are.
        GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
        if (gridLayoutManager != null) {
            // Clamped to at least 1 so the divisions below never divide by zero.
            int spanCount = Math.max(gridLayoutManager.getSpanCount(), 1);
            int position = gridLayoutManager.getPosition(view);
            // With 10 items and 3 spans, lastRow is 9 / 3 = 3, and position 7 is row 2, column 1.
            // Zero items clamp to row 0.
            int lastRow = Math.max(gridLayoutManager.getItemCount() - 1, 0) / spanCount;
            int row = position / spanCount;
            int column = position % spanCount;
            int space = ((Number) spacing.getValue()).intValue();
            // No spacing on the outer edges of the grid
            rect.top = row == 0 ? 0 : space;
            rect.bottom = row == lastRow ? 0 : space;
            rect.left = column * 2 * space / spanCount;
            // Every column gives up the same width, and neighbours end up two spacings apart.
            rect.right = 2 * space - (column + 1) * 2 * space / spanCount;
        }
    }
}
