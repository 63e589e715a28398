package app.channel;

/**
 * Holds the suspended state of fetchUserInfo between resumptions.
 */
public final class FetchUserInfoContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final AccountRepository repository;

    public FetchUserInfoContinuation(AccountRepository accountRepository, s4.c_2 continuation) {
        super(continuation);
        this.repository = accountRepository;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so fetchUserInfo reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchUserInfo(this);
    }
}
