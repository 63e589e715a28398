/*
 * Loads channel groups through the repository's loader and, when data is present, updates the
 * repository's shared state from it. Under the repository lock it keeps the last channel id only
 * if it is not excluded, builds a GroupState and a timestamped GroupSnapshot, and writes the
 * snapshot both encoded to the cache and to the snapshot field. The state is published after the
 * lock, and the groups are returned; a null load returns null and changes nothing.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

class GroupRefreshCollector(private val repository: GroupRepository) {

    suspend operator fun invoke(scope: CoroutineScope): ChannelGroups? {
        val data = repository.groupLoader.load()
        if (data == null) {
            return null
        } else {
            var validUri: String? = null
            // The exclusion check, the cache write and the snapshot field update all happen under
            // repository.lock, so other code holding that lock sees them as one step.
            val state = synchronized(repository.lock) {
                // 根据过滤规则算出的 【有效的最后的 频道ID】
                val lastChannelId = data.lastChannelId
                // When the last channel id is missing or excluded, validUri stays null and that
                // null is still appended to the offsets, e.g. [a, b] becomes [a, b, null].
                if (lastChannelId != null && !repository.excludedIds.contains(lastChannelId)) {
                    validUri = lastChannelId
                }

                val groups = data.groups
                val state = GroupState(groups, validUri)
                val snap = GroupSnapshot(
                    groups,
                    updated = repository.clock(),
                    offsets = (groups.offsets + listOf(validUri)).toList(),
                )
                repository.snapshotCache.set(repository.encoder.encode(snap, repository.snapshotType))
                repository.snapshot = snap
                state
            }
            repository.groupState.set(state)
            return data.groups
        }
    }

}
