package app.vpn;

/**
 * State of the VPN service, with the code reported to clients.
 */
public enum ServiceState {

    /** Service is idle, not running */
    IDLE(0, false),

    /** Service is in the process of connecting */
    CONNECTING(1, true),

    /** Service is connected and running */
    CONNECTED(2, true),

    /** Service is in the process of stopping */
    STOPPING(3, false),

    /** Service has been stopped */
    STOPPED(4, false);

    /** Integer state code reported to clients */
    public final int code;

    /** True while connecting or connected */
    public final boolean connected;

    /**
     * code is what getState returns over Binder. connected is true for CONNECTING as well as
     * CONNECTED, and false for STOPPING.
     */
    ServiceState(int code, boolean connected) {
        this.code = code;
        this.connected = connected;
    }
}
