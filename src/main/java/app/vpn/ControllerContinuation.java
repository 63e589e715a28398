/*
 * Resume state for SocketBridge.awaitConsumerStartup: p stores the result, sets the sign bit of
 * label and re-enters that method with this object instead of starting a new call.
 */
package app.vpn;

public final class ControllerContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final SocketBridge controller;

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return controller.awaitConsumerStartup(null, this);
    }

    public ControllerContinuation(SocketBridge controller, s4.c_2 continuation) {
        super(continuation);
        this.controller = controller;
    }
}
