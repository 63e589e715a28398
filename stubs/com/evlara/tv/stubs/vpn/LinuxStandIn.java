package com.evlara.tv.stubs.vpn;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for libcore's shutdown(2) (Os.shutdown) and rename(2) (Os.rename), which Robolectric
 * leaves no-ops: shutting down a stand-in socket's descriptor closes its channel, which wakes a read
 * or accept blocked on it, as on the device; a rename moves the file over any file at the new path
 * in one step. Everything else stays with Robolectric's ShadowLinux. Both are static, so they
 * also serve the Linux instance that an earlier test made under Robolectric's own shadow.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class LinuxStandIn extends ShadowLinux {
    @Implementation
    protected static void shutdown(FileDescriptor fd, int how) throws ErrnoException {
        Closeable channel = LocalSocketStandIn.channels.get(fd);
        if (channel == null) {
            throw new ErrnoException("shutdown", OsConstants.ENOTCONN);
        }
        try {
            channel.close();
        } catch (IOException e) {
            throw new ErrnoException("shutdown", OsConstants.EIO);
        }
    }

    @Implementation
    protected static void rename(String oldPath, String newPath) throws ErrnoException {
        try {
            Files.move(Paths.get(oldPath), Paths.get(newPath), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new ErrnoException("rename", OsConstants.ENOENT);
        }
    }
}
