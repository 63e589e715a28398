/*
 * Runs the domain loader of a DomainCache and, when it yields a result, stores and publishes it.
 * The class only forwards to the groupSyncLambda extension, which does all the work.
 */
package app.channel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The refresh job of DomainCache.loadGroups: the groups that the loader finds, stored as the new
 * snapshot and published; null when nothing loads.
 */
class GroupSyncLambda(private val cache: DomainCache, completion: Continuation<*>?) : suspend (CoroutineScope) -> DomainGroups? {
    override suspend fun invoke(scope: CoroutineScope): DomainGroups? = cache.groupSyncLambda()
}

@Suppress("FunctionName", "UNCHECKED_CAST")
private suspend fun DomainCache.groupSyncLambda() = (loader as suspend () -> DomainLoadResult?)()
    ?.let { it.groups to it.source }
    ?.let { (groups, imgUrl) ->
        groups to synchronized(lock) {
            // Inside lock, a source that is listed in pendingDomains becomes null, so it is
            // neither stored nor added to the API list.
            val source = imgUrl
                ?.takeUnless { it in pendingDomains }
            DomainLoadResult(groups, source).also {
                // The snapshot's API list is the group APIs plus the source, with duplicates
                // removed; for example, [a, b] plus b gives [a, b].
                val s = DomainSnapshot(
                    groups,
                    clock() as Long,
                    (groups.api + listOfNotNull(source)).distinct(),
                )
                // The encoded snapshot is saved before snapshot is replaced, and the publisher
                // runs only after the lock is released.
                saver(storage.encode(s, product))
                snapshot = s
            }
        }
    }
    ?.let {
        publisher(it.second)
        it.first
    }
