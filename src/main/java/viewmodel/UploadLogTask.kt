package viewmodel

import app.logging.LogFileReader
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.repository.entity.LoggerFileInfo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One log upload: [header] and the last two log files in [path] (read by LogFileReader), sent as
 * the user's log; the collector gets the server's answer (Success(Unit) when it took the log).
 */
class UploadLogTask(
    private val upload: LogUploadState,
    private val path: String,
    private val header: String,
    private val userId: Long,
    completion: Continuation<*>?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope, collector: ModelBinder<Any?>) {
        val content = withContext(Dispatchers.IO, LogFileReader(path, upload, header, null) as suspend CoroutineScope.() -> String)
        collector.dispatch(upload.repository.uploadLoggerFile(LoggerFileInfo(userId, content, "TV")))
    }
}
