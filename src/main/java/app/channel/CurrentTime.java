package app.channel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Shared zero-argument reference to System.currentTimeMillis; each call reads the clock anew.
 */
public final class CurrentTime extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTime CURRENT_TIME = new CurrentTime(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTime(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
