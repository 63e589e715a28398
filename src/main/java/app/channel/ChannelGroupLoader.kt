package app.channel

import app.channel2.ChannelGroup
import result.Result

class ChannelGroupLoader(
    private val repository: ChannelRepository,
) {
    suspend operator fun invoke(): Result<List<ChannelGroup>> {
        val allGroups = repository.dao.getChannelGroupsNow()
        if (allGroups.isEmpty()) return Result.Failure()

        val allChannels = repository.dao.getChannelsNow()
        // Only groups of level 1 or lower are returned, but each is resolved against all groups
        // and channels.
        val data = allGroups
            .filter { it.level <= 1 }
            .onEach { group -> repository.resolveGroupChannels(group, allGroups, allChannels) }

        return Result.Success(data)
    }
}
