package app.channel;

/**
 * Holds the suspended state of logout between resumptions.
 */
public final class LogoutContinuation extends s4.c_2 {
    public AccountRepository savedRepository;
    public Object result;
    public int label;
    public final AccountRepository repository;

    public LogoutContinuation(AccountRepository accountRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = accountRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so logout reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.logout(0L, this);
    }
}
