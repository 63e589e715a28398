package splash.animation;

/**
 * Declaration order fixes each constant's ordinal; reordering changes ordinal() values.
 */
public enum StartupAction {
    CONNECT,
    SHOW_ALWAYS_ON_VPN_CONFLICT,
    SHOW_VPN_SETTINGS_HINT,
    SHOW_NOT_SUPPORTED
}
