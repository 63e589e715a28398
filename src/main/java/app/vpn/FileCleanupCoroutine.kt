/*
 * Closes a session's proxy on the IO dispatcher, or passes a file path and descriptor to
 * SocketBridge.connectWithRetry, inside awaitConsumerStartup when starting from a File.
 */
package app.vpn

import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileDescriptor
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun fileCleanup(session: ConnectionSession) {
    // A session without a proxy returns at once.
    val proxy = session.proxy ?: return
    withContext(Dispatchers.IO) {
        proxy.close()
    }
}

internal suspend fun fileCleanupFromPath(path: String, descriptor: FileDescriptor) {
    SocketBridge.connectWithRetry(path, descriptor)
}

internal suspend fun fileCleanupFromFile(file: File, descriptor: ParcelFileDescriptor) {
    val absolutePath = file.absolutePath
    val fileDescriptor = descriptor.getFileDescriptor()
    SocketBridge.awaitConsumerStartup {
        fileCleanupFromPath(absolutePath, fileDescriptor)
    }
}
