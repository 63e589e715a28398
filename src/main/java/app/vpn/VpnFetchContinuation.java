/*
 * Carries the locals of VpnService.prepareProcesses across suspensions: a config, a service, name
 * and value arrays and a serializable payload. On resume it saves the result, sets the top bit of
 * flags, reads the companion and re-enters prepareProcesses with itself as the continuation.
 */
package app.vpn;

import com.evlara.ss.bg.VpnService;

import java.io.Serializable;

import org.json.JSONException;

public final class VpnFetchContinuation extends coroutines.jvm.ContinuationImpl {
    public Object first;
    public Object second;
    public Object input;
    public int flags;
    public final VpnService service;
    public vpnconfig.VpnConfig config;
    public VpnService vpnService;
    public String[] names;
    public String[] values;
    public int state;
    public Serializable payload;

    public VpnFetchContinuation(VpnService service, coroutines.jvm.ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) throws JSONException {
        this.input = result;
        this.flags |= Integer.MIN_VALUE;
        com.google.android.gms.internal.play_billing.l_2 companion = VpnService.COMPANION;
        return service.prepareProcesses(null, null, null, 0, null, this);
    }
}
