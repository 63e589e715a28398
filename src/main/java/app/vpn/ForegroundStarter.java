package app.vpn;

import kotlin.ExceptionsKt;

/**
 * Starts the foreground service at most once. If the platform does not admit it, the start is
 * rolled back.
 */
public final class ForegroundStarter {
    public final ForegroundAction startAction;
    public final ServiceRunningCheck admissionCheck;
    public final ForegroundAction rollbackAction;
    public final AdmissionListener admissionListener;
    public boolean stopped;
    public boolean started;
    public Integer notificationId;
    public long dateMillis;

    public ForegroundStarter(ForegroundAction fga, ServiceRunningCheck src, ForegroundAction fga2, AdmissionListener admis) {
        this.startAction = fga;
        this.admissionCheck = src;
        this.rollbackAction = fga2;
        this.admissionListener = admis;
    }

    public final void startForeground() {
        // A later call after success does nothing. After a failure started stays false, so the
        // next call tries again.
        if (started) {
            return;
        }

        try {
            this.startAction.perform();
            // Admission is checked only after the start action, and a refusal is treated like any
            // other start failure.
            if (!((Boolean) this.admissionCheck.check()).booleanValue()) {
                throw new IllegalStateException("Platform did not admit VPN foreground service".toString());
            }

            this.started = true;
        } catch (Exception e) {
            // undo the start attempt, keeping the original failure
            try {
                this.rollbackAction.perform();
            } catch (Exception e1) {
                // A rollback failure is attached to the original exception instead of replacing
                // it.
                ExceptionsKt.addSuppressed(e, e1);
            }
            throw e;
        }
    }
}
