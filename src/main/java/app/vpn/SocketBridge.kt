/*
 * Repeats a SocketShutdownCoroutine on a fresh LocalSocket until it completes, backing off
 * exponentially after a ConsumerException. An IOException ends the attempts. Each attempt's socket
 * is shut down and closed, and consumer startup is bounded by a ten-second timeout.
 */
package app.vpn

import android.net.LocalSocket
import android.system.Os
import android.system.OsConstants
import java.io.FileDescriptor
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

object SocketBridge {
    suspend fun connectWithRetry(name: String, descriptor: FileDescriptor) {
        var delayMs = 30L
        // The delays run 30, 60, 120 ms and so on, doubling without a cap. The loop ends only on
        // success, an IOException or cancellation.
        while (true) {
            val socket = LocalSocket()
            try {
                coroutineScope(SocketShutdownCoroutine(socket, name, descriptor))
                return
            } catch (failure: ConsumerException) {
                // Not ready yet: wait, then retry on a fresh socket with a doubled delay.
                coroutineContext.ensureActive()
                delay(delayMs)
            } catch (failure: IOException) {
                // Checked before rethrowing so that a cancelled caller sees a
                // CancellationException rather than the IOException.
                coroutineContext.ensureActive()
                throw failure
            } finally {
                // Runs on every path, including the successful return, so each attempt's socket is
                // released.
                closeSocket(socket)
            }
            delayMs *= 2
        }
    }

    fun closeSocket(socket: LocalSocket) {
        // Shutdown errors are swallowed so that close still runs. A null or invalid descriptor
        // skips the shutdown.
        runCatching {
            socket.fileDescriptor?.takeIf { it.valid() }?.let {
                Os.shutdown(it, OsConstants.SHUT_RDWR)
            }
        }
        socket.close()
    }

    suspend fun awaitConsumerStartup(job: FileCleanupCoroutine) {
        // Only a true result passes. False, or null from the timeout, both raise an IOException.
        if (withTimeoutOrNull(10_000L, ExecuteCleanupCoroutine(job)) != true) {
            throw IOException("TUN consumer startup timed out")
        }
    }

}
