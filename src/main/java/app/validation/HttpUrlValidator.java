package app.validation;

import okhttp3.HttpUrl;

/**
 * An API domain is an http or https URL of a host (and port) only: no path beyond slashes, no
 * query, no fragment. For example "https://a.test" and "http://127.0.0.1:8080/" pass,
 * "https://a.test/api" and "a.test" do not.
 */
public final class HttpUrlValidator {
    public static boolean isValid(String domain) {
        HttpUrl url = HttpUrl.parse(domain);
        if (url == null || url.query() != null || url.fragment() != null) {
            return false;
        }
        for (String segment : url.pathSegments()) {
            if (!segment.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
