package com.evlara.tv.stubs.vpn;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Stand-in for libcore's shutdown(2) (Os.shutdown), which Robolectric leaves a no-op: shutting
 * down a stand-in socket's descriptor closes its channel, which wakes a read or accept blocked on
 * it, as on the device. Everything else stays with Robolectric's ShadowLinux.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class LinuxStandIn extends ShadowLinux {
    @Implementation
    protected void shutdown(FileDescriptor fd, int how) throws ErrnoException {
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
}
