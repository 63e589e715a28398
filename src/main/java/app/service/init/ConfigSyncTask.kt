package app.service.init

import app.channel.DomainRepository
import com.evlara.tv.app.service.InitializationService

class ConfigSyncTask(private val service: InitializationService) {
    suspend fun run() {
        // The cast throws ClassCastException unless lazyHelper holds a DomainRepository.
        val repo = service.lazyHelper.value as DomainRepository
        repo.syncer.sync(false)
    }
}
