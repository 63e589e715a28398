/*
 * Constructs ApiClient on the IO dispatcher within the given scope and waits for that job. A
 * finally block then shuts the socket down, when its descriptor is valid, and closes it.
 */
package app.vpn

import android.net.LocalSocket
import android.system.Os
import android.system.OsConstants
import java.io.FileDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun shutdownSocket(
    scope: CoroutineScope,
    socket: LocalSocket,
    address: String,
    descriptor: FileDescriptor
) {
    try {
        val job = scope.launch(Dispatchers.IO) {
            ApiClient(socket, address, descriptor)
        }
        job.join()
    } finally {
        shutdownAndClose(socket)
    }
}

private fun shutdownAndClose(socket: LocalSocket) {
    try {
        val fileDescriptor = socket.getFileDescriptor()
        if (fileDescriptor != null && fileDescriptor.valid()) {
            Os.shutdown(fileDescriptor, OsConstants.SHUT_RDWR)
        }
    } catch (e: Throwable) {
    }
    socket.close()
}
