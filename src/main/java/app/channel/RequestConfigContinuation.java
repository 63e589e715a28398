package app.channel;

/**
 * Holds the suspended state of requestConfig between resumptions.
 */
public final class RequestConfigContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final ConnectionRepository repository;

    public RequestConfigContinuation(ConnectionRepository connectionRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = connectionRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so requestConfig reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.requestConfig(0L, 0, this);
    }
}
