/*
 * Resume frame for saveUserConfigs, with slots for an owner and a collector. p stores the resumed
 * result, sets the sign bit of resumeFlags, and calls saveUserConfigs again with this frame and a
 * null argument.
 */
package app.logging;

import app.base.ResourceCollector;

/**
 * Resume state for {@link UserConfigManager#saveUserConfigs}.
 */
public final class SaveContinuation extends s4.c_2 {
    public UserConfigManager currentOwner;
    public ResourceCollector currentCollector;
    public Object result;
    public int resumeFlags;
    public final UserConfigManager owner;

    public SaveContinuation(UserConfigManager instance, s4.c_2 continuation) {
        super(continuation);

        owner = instance;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        resumeFlags |= Integer.MIN_VALUE;
        return UserConfigManager.saveUserConfigs(owner, null, this);
    }
}
