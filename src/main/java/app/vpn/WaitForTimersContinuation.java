/*
 * Holds the state of VpnService.waitForTimers across suspension, keeping the saved service and
 * label in fields; on resume it stores the result, sets the top bit of label, and re-enters
 * waitForTimers with this same object.
 */
package app.vpn;

import com.evlara.ss.bg.VpnService;

import continuations.ContinuationImpl;

public final class WaitForTimersContinuation extends ContinuationImpl {
    public VpnService savedService;
    public Object result;
    public int label;
    public final VpnService service;

    public WaitForTimersContinuation(VpnService vpnService, ContinuationImpl continuation) {
        super(continuation);
        this.service = vpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return VpnService.waitForTimers(this.service, this);
    }
}
