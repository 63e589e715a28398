/*
 * A suspend lambda that, when resumed without a failure, always throws IOException("Process exited
 * before ready"); a failed resume value is rethrown first instead. invoke reads its first argument
 * as an Integer, builds a fresh instance through create and runs it, so it never returns normally.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import java.io.IOException;

public final class ReadyWaiter extends SuspendLambda implements Function2<Object, Object, Object> {

    public ReadyWaiter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // IOException is checked, so sneakyThrow lets it leave an override that declares no
        // exceptions.
        throw sneakyThrow(new IOException("Process exited before ready"));
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        ((ReadyWaiter) create(intValue, continuation)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend always throws
        throw null;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadyWaiter(2, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
