package app.channel

import com.evlara.tv.repository.entity.ChannelSummary
import app.result.Failure
import app.result.Result
import app.result.Success

class SmartChannelLoader(
    private val repository: ChannelRepository,
) {
    /**
     * Returns Failure only when no smart channel is stored. Otherwise it returns Success, even
     * when no stored summary exists.
     */
    suspend operator fun invoke(): Result<ChannelSummary> {
        val smartChannel = repository.dao.getSmartChannel(0)
            ?: return Failure()

        // Falls back to a summary built from the smart channel when the channel is not stored.
        val summary = repository.dao.getChannelSummary(smartChannel.id)
            ?: ChannelSummary(
                id = smartChannel.id,
                name = smartChannel.name,
                countryFlag = smartChannel.countryFlag,
                gateway = smartChannel.gateway,
            )

        return Success(summary)
    }
}
