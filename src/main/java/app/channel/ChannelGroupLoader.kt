/*
 * Builds channel groups from the DAO's current rows, keeping groups of level 1 or less. Each kept
 * group is passed to ChannelRepository.resolveGroupChannels along with the full group and channel
 * lists.
 */
package app.channel

import app.channel2.ChannelGroup
import app.result.Failure
import app.result.Result
import app.result.Success

class ChannelGroupLoader(
    private val repository: ChannelRepository,
) {
    suspend operator fun invoke(): Result<List<ChannelGroup>> {
        val allGroups = repository.dao.getChannelGroupsNow()
        // No stored groups gives Failure(); an empty channel list does not.
        if (allGroups.isEmpty()) return Failure()

        val allChannels = repository.dao.getChannelsNow()
        val data = allGroups
            .filter { it.level <= 1 }
            .onEach { group -> ChannelRepository.resolveGroupChannels(group, allGroups, allChannels) }

        return Success(data)
    }
}
