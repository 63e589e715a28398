package app.logging

import com.evlara.tv.app.model.base.ModelBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class SessionSyncFlow(
    private val useCache: Boolean,
    private val syncer: ChannelSyncer
) {

    suspend operator fun invoke(
        scope: CoroutineScope,
        collector: ModelBinder<List<*>>
    ) {
        // With useCache, non-empty local channel groups are served directly; only an empty cache
        // falls through to a full load.
        if (useCache) {
            val cached = syncer.cachedChannelGroups()
            if (cached.isNotEmpty()) {
                collector.notifySuccess(cached)
                return
            }

            // Another load is running: wait for it and reuse its result if it produced one.
            if (ChannelSyncer.syncMutex.isLocked) {
                collector.notifyLoading(true)
                syncer.loading = true
                try {
                    ChannelSyncer.syncMutex.withLock {
                        val synced = syncer.cachedChannelGroups()
                        if (synced.isNotEmpty()) {
                            collector.notifySuccess(synced)
                            // Returning here still runs the finally block, so the loading flags
                            // are reset.
                            return
                        }
                    }
                } finally {
                    collector.notifyLoading(false)
                    syncer.loading = false
                }
            }
        }

        collector.notifyLoading(true)
        syncer.loading = true
        try {
            // Holding syncMutex keeps two loads from running at once; useCache waiters above
            // reuse this result.
            ChannelSyncer.syncMutex.withLock {
                syncer.loadChannels(collector)
            }
        } finally {
            collector.notifyLoading(false)
            syncer.loading = false
        }
    }
}
