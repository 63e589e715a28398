/*
 * A two-argument suspend lambda whose body only rethrows a failed resume value and otherwise
 * returns Unit. invoke creates a fresh instance, runs it at once and always returns Unit.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class AwaitLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public AwaitLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AwaitLambda awaitLambda = (AwaitLambda) create((Unit) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        awaitLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance always gets arity 2, whatever arity this one was built with.
        return new AwaitLambda(2, continuation);
    }
}
