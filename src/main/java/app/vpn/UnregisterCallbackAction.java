package app.vpn;

import aidl.ShadowsocksCallback;
import com.evlara.ss.bg.VpnService;
import java.util.Map;

public final class UnregisterCallbackAction extends s4.i implements z4.c_2 {
    public final VpnService service;
    public final ShadowsocksCallback callback;

    public UnregisterCallbackAction(VpnService service, ShadowsocksCallback callback, q4.d_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object j(Object scope, Object continuation) {
        UnregisterCallbackAction action = (UnregisterCallbackAction) this.l((R5.w_2) scope, (q4.d_2) continuation);
        l4.o_2 unit = l4.o_2.a;
        action.p(unit);
        return unit;
    }

    @Override
    public final q4.d_2 l(Object scope, q4.d_2 continuation) {
        return new UnregisterCallbackAction(this.service, this.callback, continuation);
    }

    /**
     * The timers map is keyed by the callback's binder.
     */
    @Override
    public final Object p(Object result) {
        F4.E_2.I(result);
        VpnService service = this.service;
        Map timers = service.timers;
        timers.remove(this.callback.asBinder());
        // The stop job is only touched once the last timer is removed. While timers remain, it is
        // left alone.
        if (timers.isEmpty()) {
            R5.o0_2 stopJob = service.stopJob;
            if (stopJob != null) {
                stopJob.z(null);
            }
        }

        return l4.o_2.a;
    }
}
