/*
 * Resume frame for loadUserInfo, with slots for two owner and collector pairs, a step and the
 * resumed result. p records the result, sets the sign bit of resumeFlags, and re-enters
 * loadUserInfo with this frame, passing 0 and null for the other arguments.
 */
package app.logging;

import app.base.ResourceCollector;

/**
 * Resume state for {@link UserConfigManager#loadUserInfo}.
 */
public final class LoadContinuation extends s4.c_2 {
    public int resumeFlags;
    public UserConfigManager currentOwner;
    public ResourceCollector currentCollector;
    public UserConfigManager pendingOwner;
    public ResourceCollector pendingCollector;
    public int step;
    public Object result;
    public final UserConfigManager owner;

    public LoadContinuation(UserConfigManager instance, s4.c_2 continuation) {
        super(continuation);

        owner = instance;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        resumeFlags |= Integer.MIN_VALUE;
        return UserConfigManager.loadUserInfo(owner, 0, null, this);
    }
}
