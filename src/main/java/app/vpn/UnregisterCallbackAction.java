/*
 * Coroutine body that drops a callback's timer entry from the service's timers map. When the map
 * becomes empty it also cancels the service's stop job, if there is one. create copies the task
 * onto a new continuation and invoke runs it once.
 */
package app.vpn;

import aidl.IShadowsocksServiceCallback;
import com.evlara.ss.bg.VpnService;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class UnregisterCallbackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnService service;
    public final IShadowsocksServiceCallback callback;

    public UnregisterCallbackAction(VpnService service, IShadowsocksServiceCallback callback, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UnregisterCallbackAction action = (UnregisterCallbackAction) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new UnregisterCallbackAction(this.service, this.callback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        VpnService service = this.service;
        Map timers = service.getTimers();
        // The map is keyed by the callback's binder, so the entry is found even when this callback
        // is a different proxy object for the same remote client.
        timers.remove(this.callback.asBinder());
        // The stop job is cancelled only once no client timer remains; with other timers still
        // present, it keeps running.
        if (timers.isEmpty()) {
            Job stopJob = service.getStopJob();
            if (stopJob != null) {
                stopJob.cancel(null);
            }
        }

        return Unit.INSTANCE;
    }
}
