package com.evlara.tv.stubs.vpn;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.ServerSocketChannel;

/**
 * Stand-in for android.net.LocalServerSocket (a Robolectric shadow): listens on the channel of the
 * LocalSocket whose descriptor it is given (see {@link LocalSocketStandIn}).
 */
@Implements(LocalServerSocket.class)
public class LocalServerSocketStandIn {
    private ServerSocketChannel server;
    private FileDescriptor descriptor;

    @Implementation
    protected void __constructor__(FileDescriptor fd) throws IOException {
        this.descriptor = fd;
        this.server = LocalSocketStandIn.listening(fd);
        if (server == null) {
            throw new IOException("not a bound stand-in socket");
        }
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        return LocalSocketStandIn.accepted(server.accept());
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return descriptor;
    }

    @Implementation
    protected void close() throws IOException {
        server.close();
    }
}
