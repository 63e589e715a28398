/*
 * Each broadcast goes to the target cast by kind: 0 to ReceiverRegistry, 1 to k0_2, 2 to e1.q_2,
 * and anything else to W0.b_2. The one-argument constructor fixes kind 1. A target of the wrong
 * type for its kind fails with ClassCastException only when a broadcast arrives.
 */
package app.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import T1.L_2;
import T1.f0_2;
import T1.k0_2;
import T1.w_2;

import com.google.android.gms.internal.measurement.k4_2;

/**
 * Broadcast receiver shared by several owners; {@code kind} selects the owner type:
 * <ul>
 *   <li>0 – package change: unless the package is being replaced, drops the cached
 *       package list and reloads it</li>
 *   <li>1 – measurement trigger notifications</li>
 *   <li>2 – runs a task on the owner's executor</li>
 *   <li>other – notifies the owner</li>
 * </ul>
 */
public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public EventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Shortcut for the measurement case, equivalent to calling the two-argument constructor with
     * kind 1.
     */
    public EventReceiver(k0_2 target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object target = this.target;
        switch (kind) {
            case 0:
                A4.i.e(intent, "intent");
                // The REPLACING extra defaults to false, so an intent without it counts as a real
                // change and triggers the reload.
                if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    ReceiverRegistry registry = (ReceiverRegistry) target;
                    // Clearing the cache first means the next InstalledPackagesLoader run rebuilds
                    // the list rather than reusing it.
                    registry.installedPackages = null;
                    registry.registerReceiver();
                }
                break;
            case 1:
                k0_2 service = (k0_2) target;
                // Each rejected intent (null, no action, or another action) writes one message
                // through service.y and returns without scheduling anything.
                if (intent == null) {
                    L_2 m = service.y;
                    k0_2.e(m);
                    m.z.d("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    L_2 m = service.y;
                    k0_2.e(m);
                    m.z.d("App receiver called with null action");
                    return;
                }
                // Only this exact action string goes on to the trigger handling.
                if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    L_2 m = service.y;
                    k0_2.e(m);
                    m.z.d("App receiver called with unknown action");
                    return;
                }

                k4_2.a();
                // Work is scheduled only when i1 returns true for w_2.H0; otherwise the intent is
                // accepted with no further effect.
                if (service.w.i1(null, w_2.H0)) {
                    L_2 m = service.y;
                    k0_2.e(m);
                    m.E.d("App receiver notified triggers are available");

                    f0_2 scheduler = service.z;
                    k0_2.e(scheduler);
                    E1.j_2 task = new E1.j_2(
                            11);
                    // The service is set on the task before the task is handed to scheduler.e1.
                    task.r = service;
                    scheduler.e1(task);
                }
                break;
            case 2:
                e1.q_2 queue = (e1.q_2) target;
                // getClass() here only checks the target for null, throwing NullPointerException
                // if it is missing.
                queue.getClass();
                e1.p_2 runnable = new e1.p_2(queue, 2);
                // The runnable goes to the static executor e1.q_2.w, so onReceive returns without
                // running it itself.
                e1.q_2.w.execute(runnable);
                break;
            case 3:
            // Kind 3 and every unlisted kind end up here.
            default:
                W0.b_2 listener = (W0.b_2) target;
                listener.g();
                break;
        }
    }
}
