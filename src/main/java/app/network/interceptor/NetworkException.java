package app.network.interceptor;

import java.io.IOException;

/**
 * A request that failed for want of a network; ErrorMapper turns it into the "network" failure.
 */
public class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}
