package app.ui.apps;

import A4.t_2;

import F4.u_2;

import android.os.SystemClock;
import android.view.View;

import com.evlara.tv.app.ui.apps.AppFragment;

/**
 * kind 0 flips the primary toggle, any other kind the secondary; both use the 300 ms throttle held
 * in lastClick.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final t_2 lastClick;
    public final AppFragment fragment;

    public ToggleClickListener(t_2 lastClick, AppFragment appFragment, int i) {
        this.kind = i;
        this.lastClick = lastClick;
        this.fragment = appFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppFragment fragment = this.fragment;
        t_2 lastClick = this.lastClick;
        switch (kind) {
            case 0:
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClick.q >= 300) {
                    lastClick.q = elapsedRealtime;
                    u_2[] properties = AppFragment.bindingProperties;
                    // Sends the inverted primary state with the secondary always passed as false.
                    AppFragment.saveAppPermissions(fragment, !fragment.getBinding().primaryToggle.isChecked(), false);
                    break;
                }
                break;

            default:
                long elapsedRealtime_2 = SystemClock.elapsedRealtime();
                if (elapsedRealtime_2 - lastClick.q >= 300) {
                    lastClick.q = elapsedRealtime_2;
                    u_2[] properties_2 = AppFragment.bindingProperties;
                    // Sends the inverted secondary state with the primary always passed as false.
                    AppFragment.saveAppPermissions(fragment, false, !fragment.getBinding().secondaryToggle.isChecked());
                    break;
                }
                break;
        }
    }
}
