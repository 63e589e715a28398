package com.evlara.tv.stubs.vpn;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for libcore's shutdown(2) (Os.shutdown) and rename(2) (Os.rename), which Robolectric
 * leaves no-ops: shutting down a stand-in socket's descriptor closes its channel, which wakes a read
 * or accept blocked on it, as on the device; a rename moves the file over any file at the new path
 * in one step; inet_pton (Os.inet_pton), which Robolectric leaves returning null, parses a numeric
 * address of the family asked for and gives null for anything else, as on the device. Everything
 * else stays with Robolectric's ShadowLinux. All three are static, so they also serve the Linux
 * instance that an earlier test made under Robolectric's own shadow.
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

    @Implementation
    protected static InetAddress inet_pton(int family, String address) {
        try {
            if (family == OsConstants.AF_INET && address.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)")) {
                return InetAddress.getByName(address);
            }
            // The JDK reads a text with a colon as an IPv6 literal only, never as a name to look up.
            if (family == OsConstants.AF_INET6 && address.contains(":")) {
                return InetAddress.getByName(address);
            }
        } catch (UnknownHostException e) {
            // not a numeric address of that family
        }
        return null;
    }
}
