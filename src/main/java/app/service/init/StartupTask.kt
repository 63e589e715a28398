/*
 * Startup work is delegated entirely to the service's fetchAndFilterAcl.
 */
package app.service.init

import com.evlara.tv.app.service.InitializationService

class StartupTask(private val service: InitializationService) {
    suspend fun run() = service.fetchAndFilterAcl()
}
