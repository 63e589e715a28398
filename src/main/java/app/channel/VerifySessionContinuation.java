package app.channel;

/**
 * Holds the suspended state of verifySession between resumptions.
 */
public final class VerifySessionContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final AccountRepository repository;

    public VerifySessionContinuation(AccountRepository accountRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = accountRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so verifySession reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.verifySession(this);
    }
}
