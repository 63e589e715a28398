/*
 * Holds back-press callback state for one of two owners, chosen by the constructor used. An
 * AppFragment gives kind 0 and starts enabled. A fragment manager Q_2 gives kind 1 and starts
 * disabled. Only kind 1 reacts to handleBackCancelled: it queues a C.a_2 task on the manager's
 * pending record h, runs the manager's A and E steps, and then clears h. For kind 0, and for
 * onBackStarted in every case, nothing happens.
 */
package app.ui.apps;

import android.util.Log;

import com.evlara.tv.app.ui.apps.AppFragment;

import A4.h_2;

import h0.Q_2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackPressedCallback {
    public final CopyOnWriteArrayList callbacks;
    public h_2 callback;
    public int kind;
    public Object owner;
    public boolean enabled;

    public BackPressedCallback(AppFragment appFragment) {
        this(true);
        this.kind = 0;
        this.owner = appFragment;
    }

    public BackPressedCallback(Q_2 fragmentManager) {
        this(false);
        this.kind = 1;
        this.owner = fragmentManager;
    }

    /**
     * Both owner constructors delegate here, so the callbacks list always exists and enabled has
     * its starting value before kind and owner are assigned.
     */
    public BackPressedCallback(boolean enabled) {
        this.callbacks = new CopyOnWriteArrayList();
        this.enabled = enabled;
    }
    public final void onBackStarted() {
    }

    public void handleBackCancelled() {
        switch (kind) {
            case 1:
                Q_2 manager = (Q_2) this.owner;
                if (Q_2.K(3)) {
                    Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = " + true + " fragment manager " + manager);
                }
                // h is null when no back record is pending. In that case the whole block is
                // skipped and only the null assignment below runs.
                h0.a_2 record = manager.h;
                if (record != null) {
                    record.s = false;
                    C.a_2 runnable = new C.a_2(14, manager);
                    ArrayList pending = record.q;
                    // The list is created on first use, so the add on the next line never meets a
                    // null list.
                    if (pending == null) {
                        record.q = new ArrayList();
                    }
                    record.q.add(runnable);
                    manager.h.d(false);
                    manager.A(true);
                    manager.E();
                }
                // h is cleared in both branches, so a later cancel finds no record and does no
                // more than log.
                manager.h = null;
                break;
            default:
                break;
        }
    }
}
