package app.channel;

/**
 * Shared zero-argument reference to System.currentTimeMillis; each call reads the clock anew.
 */
public final class CurrentTime extends A4.h_2 implements z4.a_2 {
    public static final CurrentTime CURRENT_TIME = new CurrentTime(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTime(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object b() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
