/*
 * Throttled click handlers for AppFragment's two checkboxes. Kind 0 flips the first box and any
 * other kind flips the second. Each accepted click calls updatePolicy with the inverse of that
 * box's checked state, and false for the other flag.
 */
package app.ui.apps;

import android.os.SystemClock;
import android.view.View;

import com.evlara.tv.app.ui.apps.AppFragment;

import kotlin.jvm.internal.Ref;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final Ref.LongRef lastClick;
    public final AppFragment fragment;

    public ToggleClickListener(Ref.LongRef lastClick, AppFragment appFragment, int i) {
        this.kind = i;
        this.lastClick = lastClick;
        this.fragment = appFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppFragment fragment = this.fragment;
        Ref.LongRef lastClick = this.lastClick;
        switch (kind) {
            case 0:
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Clicks less than 300 ms after the last accepted one are dropped and leave
                // lastClick unchanged. A click exactly 300 ms later is accepted.
                if (elapsedRealtime - lastClick.element >= 300) {
                    lastClick.element = elapsedRealtime;
                    // The checked state is read before updatePolicy runs, and its inverse is
                    // passed as the first flag. The second flag is always false on this path.
                    fragment.updatePolicy(!fragment.getBinding().firstCheckBox.isChecked(), false);
                    break;
                }
                break;

            default:
                long elapsedRealtime_2 = SystemClock.elapsedRealtime();
                if (elapsedRealtime_2 - lastClick.element >= 300) {
                    lastClick.element = elapsedRealtime_2;
                    // This mirrors case 0 for the second box: the first flag is always false, and
                    // the second is the inverse of secondCheckBox's checked state.
                    fragment.updatePolicy(false, !fragment.getBinding().secondCheckBox.isChecked());
                    break;
                }
                break;
        }
    }
}
