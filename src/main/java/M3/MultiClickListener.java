/*
 * One click listener for four screens, chosen by kind, and each kind ignores clicks less than 300
 * ms after the last accepted one by reading and writing the q field of lastClick. Kind 0 stores a
 * proxy route and refreshes the main screen, kind 1 passes a channel group to a recycler's
 * listener, kind 2 runs a dialog button's action and any other kind runs a subscription item's
 * action. Listeners built with the same lastClick object share one debounce window.
 */
package M3;

import A4.t_2;

import K3.AppSettings;

import Q3.DelayedRefreshCoroutine;

import S3.AlertDialogBuilder;

import android.os.SystemClock;
import android.view.View;

import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.ui.ProxySettingsFragment;
import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.app.ui.main.MainFragment;
import com.evlara.tv.repository.entity.ChannelSummary;

import f4.ItemBinder;
import f4.ItemHolder;

import h0.A_2;

import app.billing.SubscriptionItem;

import z4.Function1;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final t_2 lastClick;
    /**
     * target and argument are cast according to kind: a ProxySettingsFragment and a route string,
     * a RecyclerManager and a ChannelSummary, an AlertDialogBuilder and an l4.h_2, or an
     * ItemBinder and an ItemHolder.
     */
    public final Object target;
    public final Object argument;

    public MultiClickListener(t_2 lastClick, Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.lastClick = lastClick;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                t_2 lastClick = this.lastClick;
                // Ignores clicks within 300 ms of the previous one.
                if (jElapsedRealtime - lastClick.q >= 300) {
                    lastClick.q = jElapsedRealtime;
                    ProxySettingsFragment proxySettingsFragment = (ProxySettingsFragment) this.target;
                    ((AppSettings) ((PandaApplicationImpl) proxySettingsFragment.e()).getSettings()).putString("route", (String) this.argument);
                    A_2 parent = proxySettingsFragment.M;
                    // The route listener is looked for first in the fragment's M value and then in
                    // its activity. If neither implements RouteChangeListener, no refresh starts,
                    // but the route stays saved and the Z call still runs.
                    RouteChangeListener routeChangeListener = (RouteChangeListener) (!(parent instanceof RouteChangeListener) ? null : parent);
                    if (routeChangeListener == null) {
                        h.h_2 activity = proxySettingsFragment.n();
                        routeChangeListener = (RouteChangeListener) (!(activity instanceof RouteChangeListener) ? null : activity);
                    }
                    if (routeChangeListener != null) {
                        // The listener found must be a MainFragment, because it is cast to one
                        // here.
                        MainFragment mainFragment = (MainFragment) routeChangeListener;
                        android.support.v4.media.session.b_2.k(mainFragment, new DelayedRefreshCoroutine(mainFragment, null));
                    }
                    proxySettingsFragment.Z(false, false);
                }
                break;
            case 1:
                long jElapsedRealtime2 = SystemClock.elapsedRealtime();
                t_2 lastClick2 = this.lastClick;
                if (jElapsedRealtime2 - lastClick2.q >= 300) {
                    lastClick2.q = jElapsedRealtime2;
                    ((Function1) ((RecyclerManager) this.target).groupListener).invoke((ChannelSummary) this.argument);
                    break;
                }
                break;
            case 2:
                long jElapsedRealtime3 = SystemClock.elapsedRealtime();
                t_2 lastClick3 = this.lastClick;
                if (jElapsedRealtime3 - lastClick3.q >= 300) {
                    lastClick3.q = jElapsedRealtime3;
                    AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder) this.target;
                    // With autoDismiss set, the dialog is dismissed before the button's action
                    // runs, and the action still receives the builder.
                    if (alertDialogBuilder.autoDismiss) {
                        alertDialogBuilder.dismiss();
                    }
                    ((Function1) ((l4.h_2) this.argument).r).invoke(alertDialogBuilder);
                    break;
                }
                break;
            default:
                long jElapsedRealtime4 = SystemClock.elapsedRealtime();
                t_2 lastClick4 = this.lastClick;
                if (jElapsedRealtime4 - lastClick4.q >= 300) {
                    lastClick4.q = jElapsedRealtime4;
                    // The holder's position at click time selects the adapter item, so the action
                    // belongs to whichever item sits at that position.
                    int position = ((ItemHolder) this.argument).getPosition();
                    ItemBinder itemBinder = (ItemBinder) this.target;
                    SubscriptionItem subscriptionItem = (SubscriptionItem) itemBinder.adapter.items.get(position);
                    subscriptionItem.action.invoke();
                    break;
                }
                break;
        }
    }
}
