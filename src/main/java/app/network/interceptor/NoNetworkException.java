package app.network.interceptor;

/**
 * Thrown by AppRequestInterceptor (mode 1) before a request is sent while no network is up.
 */
public final class NoNetworkException extends NetworkException {
    public NoNetworkException(String message) {
        super(message);
    }
}
