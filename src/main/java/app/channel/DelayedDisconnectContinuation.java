package app.channel;

/**
 * Holds the suspended state of delayedDisconnect between resumptions.
 */
public final class DelayedDisconnectContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final ConnectionRepository repository;

    public DelayedDisconnectContinuation(ConnectionRepository connectionRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = connectionRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so delayedDisconnect reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.delayedDisconnect(0, this);
    }
}
