package app.channel

import com.evlara.tv.repository.entity.ChannelSummary
import result.Result

class ChannelSummaryQuery(
    private val repository: ChannelRepository,
    private val channelId: Int,
) {
    /**
     * Returns Failure with no message when no summary is stored for channelId.
     */
    suspend operator fun invoke(): Result<ChannelSummary> {
        return repository.dao.getChannelSummary(channelId)?.let(Result.Companion::Success)
            ?: Result.Failure()
    }
}
