/*
 * Stops the service, first running ServiceStopBlock once when the shared needCheck flag is set;
 * clearing the flag beforehand keeps later runs from repeating it.
 */
package app.service.init

import com.evlara.tv.app.service.InitializationService
import kotlinx.coroutines.coroutineScope

class StopServiceTask(private val service: InitializationService) {
    suspend fun run() {
        if (InitializationService.needCheck) {
            InitializationService.needCheck = false
            coroutineScope { ServiceStopBlock(service).invoke(this) }
        }
        service.stopSelf()
    }
}
