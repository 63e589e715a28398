/*
 * Reacts to view layout changes according to kind. Kind 0 recomputes the app fragment's column
 * count, and kind 1 the channels fragment's column widths; both act only when the view's width
 * changed. Any other kind posts a C.a_2 task for the carousel layout manager when any edge moved.
 */
package app.ui.apps;

import F4.u_2;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.evlara.tv.app.ui.apps.AppFragment;
import com.evlara.tv.app.ui.channel.ChannelsFragment;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public LayoutChangeListener(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        Object obj = this.target;
        switch (kind) {
            case 0:
                u_2[] properties = AppFragment.bindingProperties;
                // Only width is compared, so a move or a height change does nothing. For example,
                // 0..800 becoming 100..900 keeps the width at 800 and is skipped.
                if ((right - left) != (oldRight - oldLeft)) {
                    ((AppFragment) obj).updateColumnCount();
                    break;
                }
                break;
            case 1:
                u_2[] channelProperties = ChannelsFragment.bindingProperties;
                if ((right - left) != (oldRight - oldLeft)) {
                    ((ChannelsFragment) obj).updateColumnWidths();
                    break;
                }
                break;
            default:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) obj;
                // Unlike kinds 0 and 1, any edge change counts here, including a pure move.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // The task is posted rather than run inline, so it runs later on the view's
                    // thread, outside this layout callback.
                    view.post(new C.a_2(10, carouselLayoutManager));
                    break;
                }
                break;
        }
    }
}
