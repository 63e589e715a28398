/*
 * Looks up the stored summary of the channel whose id was given at construction, returning
 * Failure() when the DAO has none.
 */
package app.channel

import com.evlara.tv.repository.entity.ChannelSummary
import app.result.Failure
import app.result.Result
import app.result.Success

class ChannelSummaryQuery(
    private val repository: ChannelRepository,
    private val channelId: Int,
) {
    suspend operator fun invoke(): Result<ChannelSummary> {
        return repository.dao.getChannelSummary(channelId)?.let(::Success)
            ?: Failure()
    }
}
