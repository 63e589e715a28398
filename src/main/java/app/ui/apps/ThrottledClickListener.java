/*
 * Ignores clicks that come within 300 ms of the last accepted one. An accepted click passes the
 * row position and package to the adapter's selection function.
 */
package app.ui.apps;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class ThrottledClickListener implements View.OnClickListener {

    /**
     * The holder is passed in rather than created here. Listeners given the same holder share one
     * throttle window.
     */
    public final Ref.LongRef lastClickHolder;
    public final AppListAdapter adapterHost;
    public final int position;
    public final PackageInfo packageInfo;

    public ThrottledClickListener(Ref.LongRef lastClickHolder, AppListAdapter appListAdapter, int position, PackageInfo packageInfo) {
        this.lastClickHolder = lastClickHolder;
        this.adapterHost = appListAdapter;
        this.position = position;
        this.packageInfo = packageInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Ref.LongRef lastClick = this.lastClickHolder;
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the window. With the
        // last click at 1000, a click at 1250 is dropped and one at 1300 is accepted. Dropped
        // clicks do not move the window.
        if (elapsedRealtime - lastClick.element < 300) {
            return;
        }
        lastClick.element = elapsedRealtime;
        this.adapterHost.selection.invoke(position, packageInfo);
    }
}
