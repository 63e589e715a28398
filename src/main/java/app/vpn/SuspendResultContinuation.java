/*
 * Resume state for VpnStopper.stop: p keeps the result, sets the sign bit of label and calls stop
 * again with this object.
 */
package app.vpn;

public final class SuspendResultContinuation extends s4.c_2 {
    public Object result;
    public int label;

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnStopper.stop(null, this);
    }

    public SuspendResultContinuation(q4.d_2 continuation) {
        super(continuation);
    }
}
