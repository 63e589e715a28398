package app.channel;

/**
 * Holds the suspended state of loginWithPassword between resumptions.
 */
public final class LoginWithPasswordContinuation extends s4.c_2 {
    public Object savedState;
    public Object result;
    public int label;
    public final AccountRepository repository;

    public LoginWithPasswordContinuation(AccountRepository accountRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = accountRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so loginWithPassword reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loginWithPassword(null, this);
    }
}
