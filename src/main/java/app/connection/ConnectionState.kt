package app.connection

/**
 * The connection as the screens see it. The main screen picks its texts by ordinal, so the order
 * matters: 0, 1 and 6 are at rest, 2, 3 and 5 are on the way, 4 is connected.
 */
enum class ConnectionState {
    IDLE,
    DISCONNECTED,
    CONNECTING,
    SWITCHING,
    CONNECTED,
    STOPPING,
    ERROR,
    STOPPED,
    RECONNECTING,
    FAILED;

    /** A connection is up or on its way. */
    val isActive: Boolean
        get() = this == CONNECTING || this == SWITCHING || this == CONNECTED || this == RECONNECTING

    val isConnected: Boolean
        get() = this == CONNECTED
}
