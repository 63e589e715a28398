/*
 * Refreshes one routing ACL file when the server's update time is newer than the locally recorded
 * one. run reads the local time and compares it with the server time. It then downloads into a
 * temporary file in cacheDir, validates it, renames it over the .acl file in filesDir and records
 * the server time. The temporary file is deleted on every path.
 */
package app.service.init

import android.system.Os
import app.acl.AclValidator
import app.channel.AccessTokenFetcher
import app.logger.Logger
import app.result.Success
import com.evlara.tv.app.service.InitializationService
import com.evlara.tv.repository.entity.AclFileInfo
import java.io.File
import java.util.concurrent.CancellationException

internal class AclUpdateTask(
    private val service: InitializationService,
    private val info: AclFileInfo,
    private val downloader: AccessTokenFetcher,
) {
    suspend fun run() {
        val path = service.filesDir.path
        val store = AclStore(path, info.name)

        val entryName = info.name

        val storeFile = store.file
        // The local update time is kept in the first line of the store file
        val localMtime = if (storeFile.exists()) {
            try {
                storeFile.reader().use { it.readLines().firstOrNull()?.toLongOrNull() ?: 0L }
            } catch (e: Exception) {
                Logger.tag("InitializationService")
                    .error(null, "readUpdateTime $e")
                0L
            }
        } else 0L

        val serverMtime = info.parseUpdatedAtMillis()
        // Equal times skip the download, so a missing or unreadable store (local time 0) starts an
        // update unless the server time is 0 or less.
        if (localMtime >= serverMtime) return

        val aclFileName = entryName.removeSuffix(".acl")
        val tmpAcl = File.createTempFile("acl-", ".pending", service.cacheDir)
        try {
            val ok = downloader.downloadFile(
                info.url,
                tmpAcl.absolutePath,
            )
            // A failed download short-circuits the check, so the validator never reads a partial
            // file.
            val valid = ok is Success<*> && AclValidator.validate(aclFileName, tmpAcl.reader())
            if (!valid) {
                Logger.tag("InitializationService")
                    .warn("Routing ACL update rejected: %s", aclFileName)
                return
            }
            val out = File(service.filesDir, "$aclFileName.acl")
            Os.rename(tmpAcl.absolutePath, out.absolutePath)
            // The time is recorded only after the rename succeeds, so a failed rename keeps the
            // old time and a later run retries.
            store.writeUpdateTime(serverMtime)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops instead of being logged as an
            // update failure.
            throw e
        } catch (e: Exception) {
            Logger.tag("InitializationService")
                .warn("Routing ACL update failed: %s", e::class.java.simpleName)
        } finally {
            tmpAcl.delete()
        }
    }
}
