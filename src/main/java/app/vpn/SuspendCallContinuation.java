/*
 * Keeps the suspended state of GuardedProcess.start. Each resume records the result, sets the top
 * bit of state and calls start again with this continuation.
 */
package app.vpn;

public final class SuspendCallContinuation extends coroutines.jvm.ContinuationImpl {
    public final GuardedProcess owner;
    public Object first;
    public Object input;
    public int state;

    public SuspendCallContinuation(GuardedProcess guardedProcess, coroutines.jvm.ContinuationImpl continuation) {
        super(continuation);
        this.owner = guardedProcess;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.state |= Integer.MIN_VALUE;
        return owner.start(this);
    }
}
