package splash.animation;

/**
 * Declaration order fixes each constant's ordinal; reordering changes ordinal() values.
 */
public enum StartupAction {
    CONNECT,
    SHOW_ALWAYS_ON_VPN_CONFLICT,
    SHOW_VPN_SETTINGS_HINT,
    SHOW_NOT_SUPPORTED;

    /**
     * What the main screen does with the answer of the VPN permission check: connect when
     * granted, otherwise the dialog that explains the refusal.
     */
    public static StartupAction resolve(vpncheck.VpnCheckResult result) {
        switch (result) {
            case GRANT:
                return CONNECT;
            case BLOCKED_BY_ALWAYS_ON_VPN:
                return SHOW_ALWAYS_ON_VPN_CONFLICT;
            case DECLINE:
                return SHOW_VPN_SETTINGS_HINT;
            default:
                return SHOW_NOT_SUPPORTED;
        }
    }
}
