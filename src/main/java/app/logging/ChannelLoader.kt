/*
 * Resolves which channel summary to show: a positive stored selectedChannelId is loaded by id, and
 * otherwise, or when that lookup fails, the default loader runs. loadSelectedChannel caches
 * whichever result it gets in selectedChannel. Every path ends in a ChannelSummary; failures and
 * the forced offline case give ChannelSummary.EMPTY rather than throwing.
 */
package app.logging

import app.channel.ChannelRepository
import app.channel.ChannelSummaryQuery
import app.channel.SmartChannelLoader
import app.connection.ConnectionState
import app.context.AppContext
import app.result.Success
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.ChannelSummary

/**
 * selectedChannel holds the last result of loadSelectedChannel. loadChannelSummary on its own
 * never updates it.
 */
class ChannelLoader(private val application: AppContext, private val repository: ChannelRepository) {
    var selectedChannel: ChannelSummary = ChannelSummary.EMPTY

    suspend fun loadSelectedChannel(force: Boolean): ChannelSummary {
        val settings = (application as PandaApplicationImpl).settings
        // Zero is both the default and the value written back after a failed lookup, so any
        // non-positive id means no stored choice.
        val newChannel = if (settings.getInt("selectedChannelId", 0) <= 0) {
            loadChannelSummary(force)
        } else {
            val id = settings.getInt("selectedChannelId", 0)
            when (val result = ChannelSummaryQuery(repository, id)()) {
                is Success -> result.data
                else -> {
                    // The stored channel could not be loaded: forget it and fall back to the default lookup
                    settings.putInt("selectedChannelId", 0)
                    loadChannelSummary(force)
                }
            }
        }

        this.selectedChannel = newChannel
        return newChannel
    }

    suspend fun loadChannelSummary(force: Boolean): ChannelSummary {
        // With force set, the lookup is skipped unless the initializer reports CONNECTED; without
        // force it runs whatever the connection state.
        if (force &&
            (application as PandaApplicationImpl).initializer.connectionState != ConnectionState.CONNECTED
        ) {
            return ChannelSummary.EMPTY
        }
        val result = SmartChannelLoader(repository)()
        return if (result is Success) {
            result.data
        } else {
            ChannelSummary.EMPTY
        }
    }
}
