/*
 * Runs one of several one-argument callbacks in k, picked by kind, with receiver and argument cast
 * to the types that branch expects. Kinds 0 to 7 take a ResourceCollector and start a job on the
 * scope got from U_2.h(receiver), then attach an ErrorHandler carrying the same kind number. Kind
 * 8 wires a progress dialog into a download, and kind 12 launches a billing flow. The remaining
 * kinds react to a Throwable by cleaning up: removing callbacks, draining the queue, clearing a
 * cached job, settling a completer or cancelling a signal. Any exception thrown by a branch leaves
 * k unchanged through rethrow.
 */
package app.logging;

import R5.I0_2;
import R5.V_2;
import R5.w0_2;
import app.base.BaseViewModel;
import app.base.ResourceCollector;
import app.billing.SubscriptionViewModel;
import app.channel.DomainCache;
import app.ui.FragmentLambda;
import app.util.Helpers;
import app.vpn.StartupAction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CancellationSignal;

import androidx.lifecycle.U_2;

import com.evlara.tv.app.ui.main.MainFragment;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

// One-argument callback whose behaviour is chosen by kind.
public final class DispatchLambda extends A4.k_2 implements z4.b_2 {
    /**
     * Selects the branch in k; values 0 to 13 have their own case, and any other value runs the
     * default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so pairing a kind with the wrong receiver fails
     * with ClassCastException at that cast inside k.
     */
    public final Object receiver;
    /**
     * Second captured object, cast per branch like receiver; in kinds 0 to 7 it is the request
     * handed to the job constructor.
     */
    public final Object argument;

    /**
     * Stores the three values unchanged; nothing is checked until k runs.
     */
    public DispatchLambda(Object receiver, int kind, Object argument) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Every branch that finishes normally returns l4.o_2.a; value is cast to ResourceCollector,
     * Throwable or Activity depending on kind.
     */
    @Override
    public final Object k(Object value) {
        try {
            switch (kind) {
                // Kinds 0 to 7 share one pattern: cast the ResourceCollector, get a scope from
                // U_2.h on the receiver, build the branch's job from receiver, bridge, argument
                // and null, pass it to R5.y_2.q with the literal 3, and register an ErrorHandler
                // holding the bridge and this same kind number on the returned object.
                case 0: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    ChannelSyncer owner = (ChannelSyncer) receiver;
                    q0.a_2 scope = U_2.h(owner);
                    SessionSyncFlow flow = (SessionSyncFlow) this.argument;
                    R5.y_2.q(scope, null, new ActionRunner(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 0));
                    return l4.o_2.a;
                }
                case 1: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    ScanState owner = (ScanState) receiver;
                    q0.a_2 scope = U_2.h(owner);
                    UserSessionTask flow = (UserSessionTask) this.argument;
                    R5.y_2.q(scope, null, new ChannelUpdateFlow(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 1));
                    return l4.o_2.a;
                }
                case 2: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    ErrorState owner = (ErrorState) receiver;
                    q0.a_2 scope = U_2.h(owner);
                    UserSessionTask flow = (UserSessionTask) this.argument;
                    R5.y_2.q(scope, null, new ScopedLockJob(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 2));
                    return l4.o_2.a;
                }
                case 3: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    ResourceHolder owner = (ResourceHolder) receiver;
                    q0.a_2 scope = U_2.h(owner);
                    HolderRequest flow = (HolderRequest) this.argument;
                    R5.y_2.q(scope, null, new HolderJob(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 3));
                    return l4.o_2.a;
                }
                case 4: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    BaseViewModel owner = (BaseViewModel) receiver;
                    q0.a_2 scope = U_2.h(owner);
                    BaseRequest flow = (BaseRequest) this.argument;
                    R5.y_2.q(scope, null, new BaseJob(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 4));
                    return l4.o_2.a;
                }
                // Unlike kinds 0 to 4, kinds 5 to 7 call reset on the owner before the scope is
                // taken, so the reset is done before the job is built.
                case 5: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    RefreshModel owner = (RefreshModel) receiver;
                    owner.reset();
                    q0.a_2 scope = U_2.h(owner);
                    RefreshRequest flow = (RefreshRequest) this.argument;
                    R5.y_2.q(scope, null, new RefreshJob(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 5));
                    return l4.o_2.a;
                }
                case 6: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    UserSessionManager owner = (UserSessionManager) receiver;
                    owner.reset();
                    q0.a_2 scope = U_2.h(owner);
                    UserRefreshAction flow = (UserRefreshAction) this.argument;
                    R5.y_2.q(scope, null, new UserRefreshJob(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 6));
                    return l4.o_2.a;
                }
                case 7: {
                    ResourceCollector bridge = (ResourceCollector) value;
                    A4.i.e(bridge, "bridge");
                    UserSessionManager owner = (UserSessionManager) receiver;
                    owner.reset();
                    q0.a_2 scope = U_2.h(owner);
                    UserSessionTask flow = (UserSessionTask) this.argument;
                    R5.y_2.q(scope, null, new BusyStateWrapper(owner, bridge, flow, null), 3).c(new ErrorHandler(bridge, 7));
                    return l4.o_2.a;
                }
                // The ResourceCollector is used as a download here, and the argument is the
                // ProgressDialog that will show its progress.
                case 8: {
                    ResourceCollector download = (ResourceCollector) value;
                    A4.i.e(download, "$this$download");
                    ProgressDialog pd = (ProgressDialog) this.argument;
                    // onProgress is assigned before start, so the StartupAction wrapping the
                    // dialog is already in place when start runs.
                    download.onProgress = new StartupAction(4, pd);
                    MainFragment mainFragment = (MainFragment) receiver;
                    download.start(mainFragment, new FragmentLambda(mainFragment, 0));
                    return l4.o_2.a;
                }
                // The Throwable is ignored; the branch only passes the argument to removeCallbacks
                // on the receiver's s.
                case 9: {
                    Throwable th = (Throwable) value;
                    ((S5.b_2) receiver).s.removeCallbacks((z2.a_2) this.argument);
                    return l4.o_2.a;
                }
                case 10: {
                    // Closes the message queue and fails every update still waiting in it.
                    Throwable cause = (Throwable) value;
                    ((StartupAction) receiver).k(cause);
                    // The drain loop below starts only after both the receiver's k and the
                    // channel's g have been given the cause.
                    A.k_2 action = (A.k_2) this.argument;
                    ((T5.b_2) action.t).g(cause);
                    l4.o_2 result;
                    l4.o_2 delivered;
                    // Each pass takes at most one element; the loop repeats while a pass delivers
                    // a message and stops once a pass yields nothing.
                    do {
                        T5.b_2 channel = (T5.b_2) action.t;
                        channel.getClass();

                        AtomicLongFieldUpdater atomicLongFieldUpdater = T5.b_2.c;
                        long sendersCounter = atomicLongFieldUpdater.get(channel);
                        long receiversCounter = T5.b_2.b.get(channel);
                        Object obj2;
                        receive: {
                            // When q(true, counter) holds, the pass takes no element and instead
                            // wraps the exception from channel.l() in a T5.e_2.
                            if (channel.q(true, receiversCounter)) {
                                Throwable sendException = channel.l();
                                obj2 = new T5.e_2(sendException);
                            } else {
                                T5.f_2 failure = T5.g_2.a;
                                // The receivers counter is compared with its top four bits masked
                                // off; only when the senders counter is below that value does the
                                // pass try to take an element, otherwise it yields the failure
                                // marker and the loop ends.
                                if (sendersCounter < (receiversCounter & 0xfffffffffffffffL)) {
                                    C0.a_2 waiter = T5.d_2.k;
                                    T5.h_2 segment = (T5.h_2) T5.b_2.g.get(channel);
                                    while (true) {
                                        if (channel.q(true, T5.b_2.b.get(channel))) {
                                            Throwable exception = channel.l();
                                            obj2 = new T5.e_2(exception);
                                            break receive;
                                        }
                                        // getAndIncrement claims this counter value for the
                                        // current pass, so a retry after a skipped slot moves on
                                        // to the next counter.
                                        long sendersCounter2 = atomicLongFieldUpdater.getAndIncrement(channel);
                                        long segmentSize = T5.d_2.b;
                                        long id = sendersCounter2 / segmentSize;
                                        // The claimed counter splits into a segment id and a slot
                                        // within it: with a segment size of 32, counter 70 maps to
                                        // segment 2, slot 6.
                                        int i = (int) (sendersCounter2 % segmentSize);
                                        // When the cached segment has a different id, channel.k
                                        // looks up the right one; a null answer means retrying
                                        // with a fresh counter.
                                        if (segment.s != id) {
                                            T5.h_2 found = channel.k(id, segment);
                                            if (found == null) {
                                                continue;
                                            }
                                            segment = found;
                                        }
                                        obj2 = channel.x(segment, i, sendersCounter2, waiter);
                                        // Marker m: the waiter is registered at this slot if it is
                                        // an I0_2, z and segment.i are called, and the inner loop
                                        // exits to the failure marker, which ends the drain.
                                        if (obj2 == T5.d_2.m) {
                                            I0_2 suspendedWaiter;
                                            if ((Object) waiter instanceof I0_2) {
                                                suspendedWaiter = (I0_2) (Object) waiter;
                                            } else {
                                                suspendedWaiter = null;
                                            }
                                            if (suspendedWaiter != null) {
                                                suspendedWaiter.a(segment, i);
                                            }
                                            channel.z(sendersCounter2);
                                            segment.i();
                                            break;
                                        }
                                        // Marker o: this slot is skipped and the next counter
                                        // claimed, with segment.a called first when the counter is
                                        // below channel.o().
                                        if (obj2 == T5.d_2.o) {
                                            if (sendersCounter2 < channel.o()) {
                                                segment.a();
                                            }
                                            continue;
                                        }
                                        if (obj2 == T5.d_2.n) {
                                            throw new IllegalStateException("unexpected");
                                        }
                                        // Any other value is the element taken; segment.a runs and
                                        // the element leaves the receive block as this pass's
                                        // result.
                                        segment.a();
                                        break receive;
                                    }
                                }
                                obj2 = failure;
                            }
                        }
                        // The failure marker maps to null, which sets delivered to null and stops
                        // the do-while.
                        if (obj2 instanceof T5.f_2) {
                            obj2 = null;
                        }
                        result = l4.o_2.a;
                        if (obj2 == null) {
                            delivered = null;
                        } else {
                            X.m_2 message = (X.m_2) obj2;
                            // Only X.l_2 messages are failed; any other X.m_2 is dropped but still
                            // counts as delivered, so the loop carries on.
                            if (message instanceof X.l_2) {
                                X.l_2 update = (X.l_2) message;
                                Throwable t = cause;
                                // With a null cause the update is failed with a
                                // CancellationException instead, so b0 always receives a non-null
                                // throwable.
                                if (t == null) {
                                    t = new CancellationException("DataStore scope was cancelled before updateData could complete");
                                }
                                update.b.b0(t);
                            }
                            delivered = result;
                        }
                    } while (delivered != null);
                    return result;
                }
                case 11: {
                    Throwable th = (Throwable) value;
                    DomainCache domainCache = (DomainCache) receiver;
                    Object lock = domainCache.lock;
                    R5.C_2 task = (R5.C_2) this.argument;
                    synchronized (lock) {
                        // The cached job is cleared only if it is still this task, so a newer job
                        // stored after this one started is not wiped; holding the lock keeps the
                        // check and the clear together against other code synchronizing on it.
                        if (domainCache.job == task) {
                            domainCache.job = null;
                        }
                    }
                    return l4.o_2.a;
                }
                case 12: {
                    Activity activity = (Activity) value;
                    A4.i.e(activity, "activity");
                    SubscriptionViewModel viewModel = (SubscriptionViewModel) receiver;
                    // Calls c on the client from getBillingClient with the activity and the
                    // argument, logs the result under launchBillingFlow, and hands it to
                    // handleBillingError only when its field a is nonzero.
                    L0.h_2 billingResult = viewModel.getBillingClient().c(activity, (L0.f_2) this.argument);
                    A4.i.d(billingResult, "launchBillingFlow(...)");
                    Helpers.logBillingResult(billingResult, "launchBillingFlow", "");
                    if (billingResult.a != 0) {
                        viewModel.handleBillingError(billingResult);
                    }
                    return l4.o_2.a;
                }
                case 13: {
                    Throwable th = (Throwable) value;
                    s.h_2 completer = (s.h_2) receiver;
                    // A CancellationException goes to cancel on the future's r, any other
                    // throwable goes to l, and null means normal completion; on every path d is
                    // set to true first.
                    if (th != null) {
                        boolean cancelled = th instanceof CancellationException;
                        if (cancelled) {
                            completer.d = true;
                            s.j_2 future = completer.b;
                            // a, b and c are cleared only when the call on r returns true;
                            // otherwise they stay set.
                            if (future != null && future.r.cancel(cancelled)) {
                                completer.a = null;
                                completer.b = null;
                                completer.c = null;
                            }
                        } else {
                            completer.d = true;
                            s.j_2 future = completer.b;
                            if (future != null && future.r.l(th)) {
                                completer.a = null;
                                completer.b = null;
                                completer.c = null;
                            }
                        }
                    } else {
                        // The argument's J state decides the outcome: a V_2 throws
                        // IllegalStateException, an R5.p_2 rethrows its a, and anything else is
                        // unwrapped by R5.y_2.w and passed to k.
                        Object state = ((R5.C_2) this.argument).J();
                        if (state instanceof V_2) {
                            throw new IllegalStateException("This job has not completed yet");
                        }
                        if (state instanceof R5.p_2) {
                            throw ((R5.p_2) state).a;
                        }
                        Object result = R5.y_2.w(state);
                        completer.d = true;
                        s.j_2 future = completer.b;
                        if (future != null && future.r.k(result)) {
                            completer.a = null;
                            completer.b = null;
                            completer.c = null;
                        }
                    }
                    return l4.o_2.a;
                }
                // Any kind below 0 or above 13 lands here: the receiver's CancellationSignal is
                // cancelled first, then z is called on the argument with null; the Throwable is
                // ignored.
                default: {
                    Throwable th = (Throwable) value;
                    ((CancellationSignal) receiver).cancel();
                    ((w0_2) this.argument).z(null);
                    return l4.o_2.a;
                }
            }
        } catch (Throwable error) {
            // rethrow never returns normally, so this throw only satisfies the compiler; the
            // original throwable leaves k unwrapped, whether checked or not.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check runs and thrown propagates exactly as it
        // was caught.
        throw (T) thrown;
    }
}
