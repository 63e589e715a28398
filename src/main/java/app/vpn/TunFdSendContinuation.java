/*
 * Resume state for SocketBridge.connectWithRetry. The L$ and J$ fields keep the bridge, address,
 * descriptor, socket and a long across suspension. p records the result, sets the sign bit of
 * label and re-enters the method with this object.
 */
package app.vpn;

import android.net.LocalSocket;

import java.io.FileDescriptor;

public final class TunFdSendContinuation extends s4.c_2 {
    public SocketBridge L$0;
    public String L$1;
    public FileDescriptor L$2;
    public LocalSocket L$3;
    public long J$0;
    public Object result;
    public int label;

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SocketBridge.connectWithRetry(null, null, this);
    }

    public TunFdSendContinuation(q4.d_2 continuation) {
        super(continuation);
    }
}
