package app.vpn;

import R5.w0_2;

import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Per-connection resources. Every field except createdAt stays null until set, and the cleanup
 * tasks skip null fields.
 */
public final class ConnectionSession {
    public GuardedProcess backupServer;
    public File cacheFile;
    public File configFile;
    public final long createdAt;
    public w0_2 job;
    public File logFile;
    public GuardedProcess primaryServer;
    public ProtectListener proxy;
    public ParcelFileDescriptor tunFd;
    public NetworkMonitor tunnel;

    public ConnectionSession(long createdAt) {
        this.createdAt = createdAt;
    }
}
