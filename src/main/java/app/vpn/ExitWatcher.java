/*
 * Handles a watched process that exited or became unavailable. If the service is not destroyed,
 * still holds this session, and its connection sequence still matches the session's, it logs a
 * warning with the name and attempt and stops the service with reason code 2. When those checks
 * fail, a notice from an earlier connection is dropped. create copies all four fields for a new
 * continuation.
 */
package app.vpn;

import com.evlara.ss.bg.VpnService;

import continuations.SuspendLambda;
import core.Unit;
import coroutine.Continuation;
import functions.Function2;
import jobs.CoroutineScope;
import log.LoggerFactory;
import reflect.ResultKt;

public final class ExitWatcher extends SuspendLambda implements Function2 {
    public final VpnService service;
    public final ConnectionSession session;
    public final String name;
    public final int attempt;

    public ExitWatcher(VpnService vpnService, ConnectionSession connectionSession, String str, int i, Continuation continuation) {
        super(2, continuation);
        this.service = vpnService;
        this.session = connectionSession;
        this.name = str;
        this.attempt = i;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VpnService vpnService = this.service;
        ConnectionSession connectionSession = this.session;
        // All three must hold: if connectSeq has moved from 5 to 6 while this session was created
        // at 5, nothing is logged or stopped.
        if (!vpnService.destroyed && vpnService.session == connectionSession && vpnService.connectSeq == connectionSession.createdAt) {
            // The attempt number is boxed as an Integer to fill the %d placeholder.
            LoggerFactory.getLogger("VpnService").warn("%s exited or became unavailable: %d", this.name, new Integer(this.attempt));
            VpnService.stopWithReason(vpnService, 2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExitWatcher exitWatcher = (ExitWatcher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        exitWatcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.name;
        int i = this.attempt;
        return new ExitWatcher(this.service, this.session, str, i, continuation);
    }
}
