/*
 * Loads the domain repository's group cache, resolving the repository from the service's Koin
 * container.
 */
package app.service.init

import app.channel.DomainRepository
import com.evlara.tv.app.service.InitializationService
import org.koin.android.ext.android.get

class ConfigSyncTask(private val service: InitializationService) {
    suspend fun run() {
        val repo = service.get<DomainRepository>()
        repo.cache.loadGroups(false)
    }
}
