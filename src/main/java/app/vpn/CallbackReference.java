/*
 * Implements many single-argument callbacks in one function-reference class. variant picks the
 * branch, and each branch casts the bound receiver and the argument to the types it needs. The
 * branches stop the VPN service by start id, add or remove settings listeners in a shared observer
 * registry, switch the login progress UI, forward failures, replace an app list, pass channel
 * selections on, report errors or filter text. Both listener branches change the registry's map,
 * thread and ready flag only while holding its monitor. A variant paired with the wrong receiver
 * fails with ClassCastException when invoked.
 */
package app.vpn;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evlara.ss.bg.VpnService;
import com.evlara.tv.R;
import com.evlara.tv.app.ui.account.LoginFragment;
import com.evlara.tv.app.ui.account.UserFragment;
import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.repository.entity.ChannelSummary;

import app.ui.apps.AppListAdapter;
import channels.ChannelSelector;
import core.Unit;
import failure.Failure;
import filter.TextFilter;
import functions.Function1;
import jobs.ErrorReporter;
import observer.ObserverRegistry;
import observer.ObserverThread;
import reflect.KProperty;
import runtime.FunctionReference;
import runtime.Intrinsics;
import settings.AppSettings;
import settings.Listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

public final class CallbackReference extends FunctionReference implements Function1 {
    /**
     * Selects the branch in invoke; any value outside 0 to 15, negative ones included, falls to
     * the text-filter branch.
     */
    public final int variant;

    public CallbackReference(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.variant = i3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                int intValue = ((Number) obj).intValue();
                // Returns the Boolean from stopSelfResult for the given start id, not Unit.
                return ((VpnService) this.receiver).stopSelfResult(intValue);
            case 1:
                Listener listener = (Listener) obj;
                Intrinsics.checkNotNullParameter(listener, "p0");
                AppSettings appSettings = (AppSettings) this.receiver;
                ObserverRegistry observerRegistry = appSettings.registry;
                synchronized (observerRegistry) {
                    WeakHashMap weakHashMap = observerRegistry.listeners;
                    Looper looperMyLooper = Looper.myLooper();
                    // The listener maps to a Handler on the calling thread's looper, or to null
                    // when the caller has no looper; the WeakHashMap holds the listener only
                    // weakly.
                    weakHashMap.put(listener, looperMyLooper != null ? new Handler(looperMyLooper) : null);
                    // The observer thread is started only when none is running after the put.
                    if (observerRegistry.thread == null) {
                        observerRegistry.thread = new ObserverThread(observerRegistry);
                        observerRegistry.thread.start();
                        // Wait until the observer thread reports that it is ready.
                        do {
                        } while (!observerRegistry.ready);
                        // The flag is cleared after the wait, so a later thread start in this
                        // branch again waits for a fresh true value.
                        observerRegistry.ready = false;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                Listener listener2 = (Listener) obj;
                Intrinsics.checkNotNullParameter(listener2, "p0");
                AppSettings appSettings2 = (AppSettings) this.receiver;
                ObserverRegistry observerRegistry2 = appSettings2.registry;
                synchronized (observerRegistry2) {
                    WeakHashMap listeners = observerRegistry2.listeners;
                    listeners.remove(listener2);
                    // Teardown happens only when the map is empty after the removal: the content
                    // observer is unregistered and the thread quit and cleared, so the next add
                    // starts a new thread.
                    if (listeners.size() == 0) {
                        observerRegistry2.context.getContentResolver().unregisterContentObserver(observerRegistry2.observer);
                        observerRegistry2.observer = null;
                        observerRegistry2.thread.quit();
                        observerRegistry2.thread = null;
                    }
                }
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue = (Boolean) obj;
                LoginFragment loginFragment = (LoginFragment) this.receiver;
                KProperty[] properties = LoginFragment.delegatedProperties;
                // True clears the button text and shows the progress view (visibility 0 is
                // VISIBLE); false puts back the connection error text and hides the view (8 is
                // GONE).
                if (booleanValue) {
                    loginFragment.getBinding().buttonLogin.setText("");
                    View progressLogin = loginFragment.getBinding().progressLogin;
                    Intrinsics.checkNotNullExpressionValue(progressLogin, "progressLogin");
                    progressLogin.setVisibility(0);
                    return Unit.INSTANCE;
                }
                loginFragment.getBinding().buttonLogin.setText(R.string.error_connection);
                View progressLogin2 = loginFragment.getBinding().progressLogin;
                Intrinsics.checkNotNullExpressionValue(progressLogin2, "progressLogin");
                progressLogin2.setVisibility(8);
                return Unit.INSTANCE;
            case 4:
                Failure failure = (Failure) obj;
                Intrinsics.checkNotNullParameter(failure, "p0");
                ((LoginFragment) this.receiver).handleFailure(failure);
                return Unit.INSTANCE;
            // Variants 5 and 6 do the same thing: both pass the failure to
            // UserFragment.handleFailure.
            case 5:
                Failure failure2 = (Failure) obj;
                Intrinsics.checkNotNullParameter(failure2, "p0");
                ((UserFragment) this.receiver).handleFailure(failure2);
                return Unit.INSTANCE;
            case 6:
                Failure failure3 = (Failure) obj;
                Intrinsics.checkNotNullParameter(failure3, "p0");
                ((UserFragment) this.receiver).handleFailure(failure3);
                return Unit.INSTANCE;
            case 7:
                List list = (List) obj;
                AppListAdapter appListAdapter = (AppListAdapter) this.receiver;
                appListAdapter.getClass();
                // The adapter's own list is cleared and refilled in place rather than replaced,
                // then refresh is called.
                ArrayList packages = appListAdapter.packages;
                packages.clear();
                packages.addAll((Collection) list);
                appListAdapter.refresh();
                return Unit.INSTANCE;
            // Variants 8, 10 and 12 pass the channel to ChannelSelector.select, and 9, 11 and 13
            // pass it to ChannelsFragment.onChannelSelected; within each group only the variant
            // number differs.
            case 8:
                ChannelSummary channelSummary = (ChannelSummary) obj;
                ((ChannelSelector) this.receiver).select(channelSummary);
                return Unit.INSTANCE;
            case 9:
                ChannelSummary channelSummary2 = (ChannelSummary) obj;
                ChannelsFragment.onChannelSelected((ChannelsFragment) this.receiver, channelSummary2);
                return Unit.INSTANCE;
            case 10:
                ChannelSummary channelSummary3 = (ChannelSummary) obj;
                ((ChannelSelector) this.receiver).select(channelSummary3);
                return Unit.INSTANCE;
            case 11:
                ChannelSummary channelSummary4 = (ChannelSummary) obj;
                ChannelsFragment.onChannelSelected((ChannelsFragment) this.receiver, channelSummary4);
                return Unit.INSTANCE;
            case 12:
                ChannelSummary channelSummary5 = (ChannelSummary) obj;
                ((ChannelSelector) this.receiver).select(channelSummary5);
                return Unit.INSTANCE;
            case 13:
                ChannelSummary channelSummary6 = (ChannelSummary) obj;
                ChannelsFragment.onChannelSelected((ChannelsFragment) this.receiver, channelSummary6);
                return Unit.INSTANCE;
            case 14:
                Failure failure4 = (Failure) obj;
                Intrinsics.checkNotNullParameter(failure4, "p0");
                ((ChannelsFragment) this.receiver).handleFailure(failure4);
                return Unit.INSTANCE;
            case 15:
                Throwable th = (Throwable) obj;
                ((ErrorReporter) this.receiver).report(th);
                return Unit.INSTANCE;
            default:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "p0");
                ((TextFilter) this.receiver).getClass();
                // The result of TextFilter.filter is returned as is; it is the only branch besides
                // variant 0 that returns something other than Unit.
                return TextFilter.filter(str);
        }
    }
}
