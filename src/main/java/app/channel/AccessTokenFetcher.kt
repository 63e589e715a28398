package app.channel

import api.ApiService
import app.result.Failure
import app.result.Result
import app.result.Success
import app.service.init.AclUpdateTask
import com.evlara.tv.app.service.InitializationService
import com.evlara.tv.repository.entity.AclFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AccessTokenFetcher(
    private val api: ApiService,
) {
    /**
     * Downloads the file at url into destPath. On success the
     * caller gets back the path it passed in, not the response body.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun downloadFile(url: String, destPath: String): Result<*> {
        val lastResult: Result<*> = try {
            val apiResult = api.downloadFile(url)
            val response = apiResult.body()
            val raw = apiResult.raw()
            if (raw.isSuccessful && response != null) {
                Success(response)
            } else {
                // A 403 becomes an "auth" failure without reading the error body.
                val errorResult = if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(apiResult.errorBody())
                }
                errorResult
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
        return when (lastResult) {
            is Failure -> Failure(lastResult.code, lastResult.message, lastResult.errors)
            // The body is written to the file on the IO dispatcher.
            is Success -> if (withContext(Dispatchers.IO, WriteResponseToFile(this, lastResult, destPath, null) as suspend CoroutineScope.() -> Boolean)) {
                Success(destPath)
            } else {
                Failure()
            }
        }
    }

    /**
     * Updates each of the ACL files side by side; returns when all are done.
     */
    suspend fun fetch(service: InitializationService, files: List<*>) = coroutineScope {
        files.forEach { launch { AclUpdateTask(service, it as AclFileInfo, this@AccessTokenFetcher).run() } }
    }
}
