package core;

/**
 * The built-in API domains. The app's own list is hidden (encoded) in the original and is not
 * reproduced here, so there is none: the app finds its domain through the custom domain setting,
 * the cached list and the list it downloads.
 */
public final class DefaultDomains {
    public static final String[] DOMAINS = new String[0];
}
