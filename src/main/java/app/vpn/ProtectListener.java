/*
 * Runs a thread that accepts connections on a filesystem Unix socket named protect_path in the
 * service's files directory, so that a peer can hand over socket descriptors to be kept off the
 * VPN. While running, and if a pool thread is free, each accepted connection is registered in
 * acceptedSockets and served by a worker. The worker repeatedly reads one byte carrying a single
 * descriptor, passes it to VpnService.protect, binds it to the network from networkProvider and
 * replies with one status byte. close and the end of run both shut accepted sockets down to wake
 * blocked workers. Calls follow the order construct, start once, then close, and teardown ends
 * with closedLatch reaching zero.
 */
package app.vpn;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import app.logger.Logger;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Network;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.evlara.ss.bg.VpnService;

import java.util.concurrent.ConcurrentHashMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.SocketException;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProtectListener extends Thread implements Closeable {

    /**
     * Connections currently being served. It is backed by a ConcurrentHashMap, so workers can
     * remove themselves while close or run iterates it.
     */
    public final Set acceptedSockets;
    /**
     * Reaches zero once the listen socket is closed and the executor is shut down, by whichever of
     * run, start or close performs the teardown.
     */
    public final CountDownLatch closedLatch;
    public final ThreadPoolExecutor executor;
    public final LocalSocket listenSocket;
    public final Object lock;
    public final Function0<Network> networkProvider;
    /**
     * Volatile because workers and the accept loop read it without the lock. close and start
     * change it under lock.
     */
    public volatile boolean running;
    public final LocalServerSocket serverSocket;
    /**
     * Set once by start. close reads it to decide whether it must do the teardown itself.
     */
    public boolean started;
    public final String tag;
    public final VpnService vpnService;

    public ProtectListener(VpnService svp, Function0<Network> networkProvider) throws IOException {
        super("ProtectWorker");
        Intrinsics.checkNotNullParameter(svp, "service");
        File file = new File(svp.getFilesDir(), "protect_path");
        this.tag = "ProtectWorker";
        LocalSocket socket = new LocalSocket();
        // Any leftover file is removed first because binding a filesystem socket fails when the
        // path already exists.
        file.delete();

        try {
            socket.bind(new LocalSocketAddress(file.getAbsolutePath(), LocalSocketAddress.Namespace.FILESYSTEM));
        } catch (IOException e) {
            socket.close();
            throw e;
        }

        this.listenSocket = socket;
        LocalServerSocket server;

        try {
            // The server socket listens on the descriptor bound above. If that fails, the bound
            // socket is closed before rethrowing.
            server = new LocalServerSocket(this.listenSocket.getFileDescriptor());
        } catch (Throwable e) {
            this.listenSocket.close();
            throw e;
        }

        this.serverSocket = server;
        this.lock = new Object();
        Set set = (Set) Collections.newSetFromMap(new ConcurrentHashMap());
        this.acceptedSockets = set;
        CountDownLatch downLatch = new CountDownLatch(1);
        this.closedLatch = downLatch;
        this.running = true;
        // The pool has no core threads and at most 50, and idle threads end after 60 seconds. The
        // SynchronousQueue holds no tasks, so a 51st concurrent connection is rejected in
        // acceptSocket instead of waiting.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 50, 60L, TimeUnit.SECONDS, new SynchronousQueue(), Executors.defaultThreadFactory());
        this.executor = executor;
        this.vpnService = svp;
        this.networkProvider = networkProvider;
    }

    /**
     * Shuts both directions first, so a worker blocked reading this socket returns, then always
     * closes it. EBADF and ENOTCONN are ignored because the descriptor may already be closed or
     * never connected. Other errno values propagate after the close runs.
     */
    public static void shutdownSocket(LocalSocket sck) throws ErrnoException, IOException {
        try {
            FileDescriptor descriptor = sck.getFileDescriptor();
            if (descriptor != null) {
                FileDescriptor fd = descriptor.valid() ? descriptor : null;
                if (fd != null) {
                    try {
                        Os.shutdown(fd, OsConstants.SHUT_RDWR);
                    } catch (ErrnoException e) {
                        if (e.errno != OsConstants.EBADF && e.errno != OsConstants.ENOTCONN) {
                            throw e;
                        }
                    }
                }
            }
        } finally {
            sck.close();
        }
    }

    public final void acceptSocket(LocalSocket client) throws IOException {
        synchronized (this.lock) {
            // Checking running and adding the client under the same lock that close uses means one
            // of two things happens. Either close finds the client in acceptedSockets and shuts it
            // down, or this branch is skipped and the client is closed.
            if (this.running) {
                Collection sockets = this.acceptedSockets;
                Intrinsics.checkNotNullExpressionValue(sockets, "acceptedSockets");
                sockets.add(client);

                try {
                    this.executor.execute(() -> acceptLoop(client));
                } catch (RejectedExecutionException e) {
                    // The pool refused the task because all 50 threads are busy. The client is
                    // removed and closed so it is not left in the set.
                    Collection rejectedSockets = this.acceptedSockets;
                    Intrinsics.checkNotNullExpressionValue(rejectedSockets, "acceptedSockets");
                    rejectedSockets.remove(client);
                    client.close();
                    Logger.tag(this.tag).warn("Local socket worker pool is full");
                }

                return;
            }

            // After close, new connections are closed at once.
            client.close();
        }
    }

    /**
     * Returns true only when the descriptor was protected and the reply byte was written; a true
     * result keeps acceptLoop reading the next request. Example: one descriptor, an available
     * network and protect returning true give reply 0 and true. Two descriptors give a warning,
     * both are closed, the reply is 1 and the result false, which ends the connection.
     */
    public final boolean handleProtectRequest(LocalSocket client) {
        String tag = this.tag;
        int request;

        try {
            // The byte's value is not used; it carries the ancillary descriptors, which are
            // available after this read.
            request = client.getInputStream().read();
        } catch (Exception e) {
            Logger.tag(tag).error((Throwable) e, "Socket.InputStream.read");
            return false;
        }

        // -1 means the peer closed the connection, which ends acceptLoop without a reply.
        if (request == -1) {
            return false;
        }

        Object result;
        try {
            FileDescriptor[] fds = client.getAncillaryFileDescriptors();
            if (fds == null) {
                // No descriptors is treated like an empty array, so the count check below rejects
                // it and the close loop has nothing to do.
                fds = new FileDescriptor[0];
            }

            boolean protectedOk = false;
            Throwable failure = null;
            try {
                if (fds.length != 1) {
                    Logger.tag(tag).warn("Expected one socket descriptor");
                } else {
                    // The provider is queried per request, so a network change takes effect on the
                    // next descriptor.
                    Network network = (Network) this.networkProvider.invoke();
                    if (network == null) {
                        Logger.tag(tag).debug("Physical network unavailable");
                    } else {
                        // Works on a duplicate, so the protect and bind calls use a descriptor
                        // owned by pfd. pfd is closed on both the success and failure paths, and
                        // the received original is closed later with the rest.
                        ParcelFileDescriptor pfd = ParcelFileDescriptor.dup((FileDescriptor) ArraysKt.first(fds));

                        try {
                            if (!this.vpnService.protect(pfd.getFd())) {
                                Logger.tag(tag).warn("Socket protection failed");
                            } else {
                                // Network.bindSocket exists from API 23. On older versions the
                                // socket is protected but not bound to the network.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    network.bindSocket(pfd.getFileDescriptor());
                                }

                                protectedOk = true;
                            }
                        } catch (Throwable e) {
                            kotlin.io.CloseableKt.closeFinally(pfd, e);
                            throw e;
                        }

                        pfd.close();
                    }
                }
            } catch (Throwable e) {
                // The failure is held so the received descriptors are closed before it is
                // rethrown.
                failure = e;
            }

            // every received descriptor is closed; a close error takes precedence over an earlier failure
            Exception closeError = null;
            for (FileDescriptor fd : fds) {
                try {
                    Os.close(fd);
                } catch (Exception e) {
                    if (closeError == null) {
                        closeError = e;
                    }
                }
            }

            if (closeError != null) {
                throw closeError;
            }
            if (failure != null) {
                throw failure;
            }

            result = protectedOk;
        } catch (Throwable e) {
            // Any exception, including a close error, becomes a failed result and counts as not
            // protected.
            result = ResultKt.createFailure(e);
        }

        Throwable error = exceptionOrNull(result);
        if (error != null) {
            Logger.tag(tag).warn("Socket protection/binding failed: %s", error.getClass().getSimpleName());
        }

        // success is 1 only for a successful result whose value is true.
        int success = ((Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result)).booleanValue() ? 1 : 0;
        Object writeResult;

        // the reply byte is 0 when the socket was protected and 1 otherwise
        try {
            client.getOutputStream().write(1 ^ success);
            writeResult = Unit.INSTANCE;
        } catch (Throwable e) {
            writeResult = ResultKt.createFailure(e);
        }

        int answer = 0;
        Throwable writeError = exceptionOrNull(writeResult);
        if (writeError != null) {
            Logger.tag(tag).error(writeError, "Error when returning result in protect");
        } else {
            // A failed write leaves answer at 0, so the method returns false even when protection
            // succeeded, ending the connection loop.
            answer = success;
        }

        return answer != 0;
    }

    public final void acceptLoop(LocalSocket client) {
        try {
            try {
                try {
                    // keeps the IOException handler below compilable
                    if (false) {
                        throw new IOException();
                    }

                    Logger.tag(this.tag).debug("start acceptLoop fd " + client.getFileDescriptor());

                    int count;
                    // count ends as the number of requests that returned true before the loop
                    // stopped.
                    for (count = 0; this.running; ++count) {
                        if (!this.handleProtectRequest(client)) {
                            break;
                        }
                    }

                    Logger.tag(this.tag).debug("end acceptLoop fd " + client.getFileDescriptor() + " count " + count);
                } catch (IOException ex) {
                    // After close, reads fail because the socket was shut down, so such errors are
                    // expected and not logged.
                    if (this.running) {
                        Logger.tag(this.tag).error((Throwable) ex, "Error reading local socket");
                    }
                }
            } catch (Throwable e) {
                // The client is closed on this exit path too, with any close error attached to the
                // pending throwable.
                kotlin.io.CloseableKt.closeFinally(client, e);
                throw e;
            }

            client.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            // Removal runs even on failure, so close no longer tries to shut this client down.
            this.acceptedSockets.remove(client);
        }
    }

    @Override
    public final void close() {
        try {
            boolean localStarted;

            synchronized (this.lock) {
                // Only the first close does the work. Later calls, or a call after run has ended,
                // return at once.
                if (!this.running) {
                    return;
                }

                this.running = false;
                // started is read under the same lock that start uses to set it, so the decision
                // below matches whether run will do its own teardown.
                localStarted = this.started;
            }

            Iterable sockets = this.acceptedSockets;
            Intrinsics.checkNotNullExpressionValue(sockets, "acceptedSockets");

            for (LocalSocket sck : (Iterable<LocalSocket>) sockets) {
                Object result;

                try {
                    Intrinsics.checkNotNull(sck);
                    // Shutting each accepted socket down unblocks its worker's read. An error on
                    // one socket is logged and the rest are still handled.
                    shutdownSocket(sck);
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }

                Throwable e = exceptionOrNull(result);
                if (e != null) {
                    Logger.tag(this.tag).error(e, "Error closing accepted socket");
                }
            }

            FileDescriptor fd = this.listenSocket.getFileDescriptor();
            if (fd != null && fd.valid()) {
                try {
                    // Shutting the listen descriptor down makes the blocking accept in run fail
                    // with an IOException. Because running is already false, that ends the loop
                    // quietly.
                    Os.shutdown(fd, OsConstants.SHUT_RDWR);
                } catch (ErrnoException e) {
                    if (e.errno != OsConstants.EBADF && e.errno != OsConstants.ENOTCONN) {
                        SocketException exception = e.rethrowAsSocketException();
                        Intrinsics.checkNotNullExpressionValue(exception, "rethrowAsSocketException(...)");
                        throw exception;
                    }
                }
            }

            // shutdown lets running workers finish but accepts no new tasks.
            this.executor.shutdown();
            // If the thread was never started, run will not close the listen socket or release
            // closedLatch, so close does both.
            if (!localStarted) {
                try {
                    this.listenSocket.close();
                } finally {
                    this.closedLatch.countDown();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void run() {
        try {
            Logger.tag(this.tag).debug("running");

            try {
                while (this.running) {
                    try {
                        // Blocks until a client connects or close shuts the listen socket down.
                        LocalSocket client = this.serverSocket.accept();
                        Intrinsics.checkNotNullExpressionValue(client, "accept(...)");
                        this.acceptSocket(client);
                    } catch (IOException ex) {
                        if (this.running) {
                            Logger.tag(this.tag).error((Throwable) ex, "Error when accept socket");
                        }
                        break;
                    }
                }
            } finally {
                // This finally block runs after any exit from the loop, including an accept error
                // while still running. So workers are told to stop and closedLatch is released.
                this.running = false;
                Iterable sockets = this.acceptedSockets;
                Intrinsics.checkNotNullExpressionValue(sockets, "acceptedSockets");

                for (LocalSocket sck : (Iterable<LocalSocket>) sockets) {
                    Object result;

                    try {
                        Intrinsics.checkNotNull(sck);
                        shutdownSocket(sck);
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        result = ResultKt.createFailure(e);
                    }

                    Throwable e = exceptionOrNull(result);
                    if (e != null) {
                        Logger.tag(this.tag).error(e, "Error closing accepted socket");
                    }
                }

                try {
                    this.listenSocket.close();
                } finally {
                    this.executor.shutdown();
                    this.closedLatch.countDown();
                }
            }

            Logger.tag(this.tag).debug("stopped");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void start() {
        try {
            synchronized (this.lock) {
                // start is permitted once, and only while not closed; a second call or a call
                // after close throws IllegalStateException.
                if (this.running && !this.started) {
                    this.started = true;

                    try {
                        super.start();
                    } catch (Throwable e) {
                        // If the thread cannot start, run will never tear down, so the same
                        // cleanup is done here before rethrowing.
                        this.running = false;
                        try {
                            this.listenSocket.close();
                        } finally {
                            this.executor.shutdown();
                            this.closedLatch.countDown();
                        }
                        throw e;
                    }
                } else {
                    throw new IllegalStateException("Listener is already started or closed".toString());
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Result.exceptionOrNull: the failure's exception, or null for a success.
    private static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is rethrown unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
