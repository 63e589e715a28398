package apps;

import android.content.pm.PackageInfo;

import app.logging.ReceiverRegistry;

import com.evlara.tv.app.ui.apps.AppFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The app grid's toggle (position, app): kind 0 of app.ui.apps.ChannelFlowFunction, the only kind
 * AppFragment uses (its other kinds are channel-list, text and flow helpers).
 */
public final class FragmentAction extends Lambda<Unit> implements Function2<Integer, PackageInfo, Unit> {
    public final int kind;
    public final AppFragment target;

    public FragmentAction(int kind, AppFragment target) {
        super(2);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Integer first, PackageInfo packageInfo) {
        int position = first.intValue();
        Intrinsics.checkNotNullParameter(packageInfo, "info");
        AppFragment appFragment = this.target;
        appFragment.setPolicyChanged(true);
        ReceiverRegistry registry = appFragment.getAppListViewModel();
        String packageName = packageInfo.packageName;
        // Toggles the package name in the receivers: added when absent, removed when present. The
        // payload sent below is the new selected state.
        boolean contains = registry.receivers.contains(packageName);
        if (!contains) {
            registry.receivers.add(packageName);
        } else {
            registry.receivers.remove(packageName);
        }
        // Refreshes only the one row at position, passing the selected state as payload.
        appFragment.getAppAdapter().notifyItemChanged(position, Boolean.valueOf(!contains));
        return Unit.INSTANCE;
    }
}
