package app.vpn;

import android.os.ParcelFileDescriptor;

import app.logger.Logger;
import kotlinx.coroutines.Job;

import java.io.File;

/**
 * Per-connection resources. Every field except createdAt stays null until set, and the cleanup
 * tasks skip null fields.
 */
public final class ConnectionSession {
    public GuardedProcess tunProcess;
    public File cacheFile;
    public File configFile;
    public final long createdAt;
    public Job watchJob;
    public File logFile;
    public GuardedProcess localProcess;
    public ProtectListener networkThread;
    public ParcelFileDescriptor tunFd;
    public File tunSocket;
    public NetworkMonitor monitor;

    public ConnectionSession(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Releases what the session holds, last made first: the network watch, tun2socks, ss-local,
     * the protect listener, the network monitor, the tun descriptor and the files. Each step is
     * isolated so one failure never skips the later ones.
     */
    public final void close() {
        if (watchJob != null) runSafely(() -> watchJob.cancel(null));
        if (tunProcess != null) runSafely(tunProcess::close);
        if (localProcess != null) runSafely(localProcess::close);
        if (networkThread != null) runSafely(networkThread::close);
        if (monitor != null) runSafely(monitor::close);
        if (tunFd != null) runSafely(() -> tunFd.close());
        for (File file : new File[]{tunSocket, configFile, cacheFile, logFile}) {
            if (file != null) file.delete();
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void runSafely(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            // Only the exception class name is logged.
            Logger.tag("VpnService").warn("VPN resource cleanup failed: %s", e.getClass().getSimpleName());
        }
    }
}
