/*
 * One-argument suspend body that passes its input to F4.E_2.I and returns l4.o_2.a; k makes a
 * fresh instance on the given continuation and runs it once.
 */
package app.vpn;

public final class NoOpSuspend extends s4.i implements z4.b_2 {
    @Override
    public final Object k(Object continuation) {
        NoOpSuspend task = new NoOpSuspend(1, (q4.d_2) continuation);
        l4.o_2 unit = l4.o_2.a;
        task.p(unit);
        return unit;
    }

    @Override
    public final Object p(Object result) {
        F4.E_2.I(result);
        return l4.o_2.a;
    }

    public NoOpSuspend(int arity, q4.d_2 continuation) {
        super(arity, continuation);
    }
}
