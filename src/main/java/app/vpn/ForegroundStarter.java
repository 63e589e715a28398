/*
 * Wraps the steps for putting a service into the foreground as caller-supplied functions: a start
 * action, a check that the platform admitted it, a rollback, and a listener that answers stop
 * requests by start id. enterForeground runs start and then the check, and records success. Any
 * failure triggers the rollback before the error propagates.
 */
package app.vpn;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ForegroundStarter {
    public final Function0<Unit> startAction;
    public final Function0<Boolean> admissionCheck;
    public final Function0<Unit> rollbackAction;
    public final Function1<Integer, Boolean> admissionListener;
    public boolean stopRequested;
    public boolean inForeground;
    public Integer pendingStartId;
    public long lastSentAt;

    public ForegroundStarter(Function0<Unit> fga, Function0<Boolean> src, Function0<Unit> fga2, Function1<Integer, Boolean> admis) {
        this.startAction = fga;
        this.admissionCheck = src;
        this.rollbackAction = fga2;
        this.admissionListener = admis;
    }

    public final void enterForeground() {
        // A later call after success does nothing. After a failure inForeground stays false, so the
        // next call tries again.
        if (inForeground) {
            return;
        }

        try {
            this.startAction.invoke();
            // A false answer is turned into an exception, so it takes the same rollback path as a
            // failure thrown by startAction.
            if (!((Boolean) this.admissionCheck.invoke()).booleanValue()) {
                throw new IllegalStateException("Platform did not admit VPN foreground service".toString());
            }

            this.inForeground = true;
        } catch (Exception e) {
            // undo the start attempt, keeping the original failure
            try {
                this.rollbackAction.invoke();
            } catch (Exception e1) {
                ExceptionsKt.addSuppressed(e, e1);
            }
            throw e;
        }
    }

    public final void stopForeground() {
        this.rollbackAction.invoke();
    }

    public final boolean stopSelfResult(int startId) {
        // The boolean comes straight from admissionListener applied to the start id.
        return this.admissionListener.invoke(startId);
    }
}
