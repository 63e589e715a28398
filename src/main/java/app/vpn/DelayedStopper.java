/*
 * A coroutine body that stops the VPN service with reason code 3 unless the service is already
 * marked destroyed. invoke builds a fresh instance for the given scope and runs it at once. create
 * carries over only the service.
 */
package app.vpn;

import com.evlara.ss.bg.VpnService;

import continuations.SuspendLambda;
import core.Unit;
import coroutine.Continuation;
import functions.Function2;
import jobs.CoroutineScope;
import reflect.ResultKt;

public final class DelayedStopper extends SuspendLambda implements Function2 {
    public final VpnService service;

    public DelayedStopper(VpnService vpnService, Continuation continuation) {
        super(2, continuation);
        this.service = vpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VpnService vpnService = this.service;
        // After the service is marked destroyed, running this has no effect.
        if (!vpnService.destroyed) {
            VpnService.stopWithReason(vpnService, 3);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DelayedStopper delayedStopper = (DelayedStopper) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        delayedStopper.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DelayedStopper(this.service, continuation);
    }
}
