package com.evlara.tv.stubs.vpn;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for android.net.LocalSocket (a Robolectric shadow): filesystem-namespace sockets on the
 * JDK's Unix-domain channels, since Robolectric has no native socket code. The JVM cannot send or
 * receive descriptors, so the data goes through and the descriptors handed to
 * setFileDescriptorsForSend are recorded in {@link #sentDescriptors} instead. Each socket holds a
 * real descriptor (of /dev/null) as its FileDescriptor; shutting that down (see
 * {@link LinuxStandIn}) closes the channel, as a shutdown wakes a blocked read or accept.
 */
@Implements(LocalSocket.class)
public class LocalSocketStandIn {
    /** Descriptors the app sent as ancillary data, one array per call. */
    public static final List<FileDescriptor[]> sentDescriptors = new CopyOnWriteArrayList<>();

    static final Map<FileDescriptor, Closeable> channels = new ConcurrentHashMap<>();

    private FileInputStream handle;
    private SocketChannel channel;
    private ServerSocketChannel server;

    public static void reset() {
        sentDescriptors.clear();
    }

    static LocalSocket accepted(SocketChannel channel) throws IOException {
        LocalSocket socket = new LocalSocket();
        LocalSocketStandIn standIn = Shadow.extract(socket);
        standIn.channel = channel;
        channels.put(standIn.getFileDescriptor(), channel);
        return socket;
    }

    static ServerSocketChannel listening(FileDescriptor fd) {
        return (ServerSocketChannel) channels.get(fd);
    }

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        SocketChannel channel = SocketChannel.open(StandardProtocolFamily.UNIX);
        try {
            channel.connect(UnixDomainSocketAddress.of(endpoint.getName()));
        } catch (IOException e) {
            channel.close();
            throw e;
        }
        this.channel = channel;
        channels.put(getFileDescriptor(), channel);
    }

    @Implementation
    protected void bind(LocalSocketAddress bindpoint) throws IOException {
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(bindpoint.getName()));
        channels.put(getFileDescriptor(), server);
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        return Channels.newInputStream(channel);
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return Channels.newOutputStream(channel);
    }

    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
        sentDescriptors.add(fds);
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() {
        return null;
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        try {
            if (handle == null) {
                handle = new FileInputStream("/dev/null");
            }
            return handle.getFD();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void close() throws IOException {
        if (handle != null) {
            channels.remove(handle.getFD());
            handle.close();
        }
        if (channel != null) {
            channel.close();
        }
        if (server != null) {
            server.close();
        }
    }
}
