package app.ui.apps;

import A4.t_2;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.View;

public final class ThrottledClickListener implements View.OnClickListener {

    public final t_2 lastClickHolder;
    public final AppListAdapter adapterHost;
    public final int position;
    public final PackageInfo packageInfo;

    public ThrottledClickListener(t_2 lastClickHolder, AppListAdapter appListAdapter, int position, PackageInfo packageInfo) {
        this.lastClickHolder = lastClickHolder;
        this.adapterHost = appListAdapter;
        this.position = position;
        this.packageInfo = packageInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        t_2 lastClick = this.lastClickHolder;
        // Clicks less than 300 ms after the last accepted one are dropped, e.g. accepted at 1000
        // blocks until 1300. The time lives in the holder, so listeners sharing it throttle
        // together.
        if (elapsedRealtime - lastClick.q < 300) {
            return;
        }
        lastClick.q = elapsedRealtime;
        this.adapterHost.selection.j(position, packageInfo);
    }
}
