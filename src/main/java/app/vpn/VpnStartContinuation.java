/*
 * Holds the locals of VpnService.openTunnel across suspensions, such as the network monitor,
 * tunnel state, config and connection session. Each resume stores the result, sets the top bit of
 * state and calls openTunnel again with this continuation.
 */
package app.vpn;

import com.evlara.ss.bg.VpnService;

public final class VpnStartContinuation extends coroutines.jvm.ContinuationImpl {
    public final VpnService service;
    public Object resultValue;
    public NetworkMonitor owner;
    public VpnService vpnService;
    public TunnelState session;
    public vpnconfig.VpnConfig config;
    public ConnectionSession result;
    public Object input;
    public int state;

    public VpnStartContinuation(VpnService service, coroutines.jvm.ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.state |= Integer.MIN_VALUE;
        return VpnService.openTunnel(service, null, null, this);
    }
}
