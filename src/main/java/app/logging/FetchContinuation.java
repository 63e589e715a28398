/*
 * Resume frame for fetchUserInfo. p stores the resumed result, sets the sign bit of label, and
 * calls fetchUserInfo again with this frame and null for the other arguments.
 */
package app.logging;

/**
 * Resume state for {@link UserSessionManager#fetchUserInfo}.
 */
public final class FetchContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final UserSessionManager owner;

    public FetchContinuation(UserSessionManager instance, s4.c_2 continuation) {
        super(continuation);

        owner = instance;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return UserSessionManager.fetchUserInfo(owner, null, null, this);
    }
}
