package routing;

/**
 * The proxy modes a user can choose (the "route" setting). Each but "smart" names the ACL file the
 * VPN service routes by; "smart" takes the server's choice.
 */
public final class Routes {
    public static final String[] ALL = {"smart", "global", "bypass-lan", "bypass-china", "bypass-lan-china", "gfwlist", "china-list"};
}
