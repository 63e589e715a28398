package app.service.init

import com.evlara.tv.app.service.InitializationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The start-up work of InitializationService, run side by side in [scope]: the API domain list
 * (refreshed when older than a day) and the ACL files.
 */
class ServiceStopBlock(private val service: InitializationService) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { ConfigSyncTask(service).run() }
        scope.launch { StartupTask(service).run() }
    }
}
