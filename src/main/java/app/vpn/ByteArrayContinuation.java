/*
 * Holds the suspended locals of GuardedProcess.write between resumptions. Each resume stores the
 * result, sets the top bit of state and calls write again with this continuation.
 */
package app.vpn;

public final class ByteArrayContinuation extends coroutines.jvm.ContinuationImpl {
    public final GuardedProcess owner;
    public Object first;
    public sync.MutexLock hasher;
    public byte[] data;
    public int state;
    public Object input;

    public ByteArrayContinuation(GuardedProcess guardedProcess, coroutines.Continuation continuation) {
        super(continuation);
        this.owner = guardedProcess;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.state |= Integer.MIN_VALUE;
        return owner.write(null, this);
    }
}
