/*
 * Builds the channel group tree from the local cache. It reads every t_channel_group row and every
 * t_channel row, then keeps the groups with level at most 1 as roots. LocalCacheStore.attachGroup
 * then links each root using the full group and channel lists. An empty group table yields
 * Failure, while an empty channel table still yields Success.
 */
package app.auth

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import com.evlara.tv.app.db.PandaDatabase_Impl
import com.evlara.tv.repository.entity.ChannelSummary
import dao.ChannelQueryCallable
import model.ChannelGroup
import result.Result
import z0.d_2

internal class TopLevelGroupLoader(
    private val repository: LocalCacheStore,
) {
    /**
     * Covers the casts to List<ChannelGroup> and List<ChannelSummary>, which cannot be checked at
     * runtime because of generic type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): Result {
        val groupDao = repository.channelDao
        val groupQuery = RoomSQLiteQuery.acquire(
            "SELECT `t_channel_group`.`id` AS `id`, `t_channel_group`.`level` AS `level`, `t_channel_group`.`name` AS `name`, `t_channel_group`.`type` AS `type`, `t_channel_group`.`internalName` AS `internalName`, `t_channel_group`.`code` AS `code`, `t_channel_group`.`countryFlag` AS `countryFlag`, `t_channel_group`.`childGroupIds` AS `childGroupIds`, `t_channel_group`.`channelsIds` AS `channelsIds` from t_channel_group",
            0
        )
        val groupSignal = CancellationSignal()
        val groupCallable = ChannelQueryCallable(groupDao, groupQuery, 0)
        val flattenGroups = d_2.b(groupDao.database as PandaDatabase_Impl, groupSignal, groupCallable) as List<ChannelGroup>
        // Checked before the channel query, so no channels are read when there are no groups.
        if (flattenGroups.isEmpty()) return Result.Failure()

        val channelDao = repository.channelDao
        val channelQuery = RoomSQLiteQuery.acquire(
            "SELECT `t_channel`.`id` AS `id`, `t_channel`.`name` AS `name`, `t_channel`.`mainName` AS `mainName`, `t_channel`.`subName` AS `subName`, `t_channel`.`countryCode` AS `countryCode`, `t_channel`.`countryFlag` AS `countryFlag`, `t_channel`.`gateway` AS `gateway`, `t_channel`.`rank` AS `rank`, `t_channel`.`signalLevel` AS `signalLevel`, `t_channel`.`type` AS `type`, `t_channel`.`ping` AS `ping` from t_channel",
            0
        )
        val channelSignal = CancellationSignal()
        val channelCallable = ChannelQueryCallable(channelDao, channelQuery, 1)
        val channels = d_2.b(channelDao.database as PandaDatabase_Impl, channelSignal, channelCallable) as List<ChannelSummary>

        // Levels 0 and 1 both count as top level, and deeper groups reach attachGroup only through
        // the flat flattenGroups list.
        val topLevelGroups = flattenGroups.filter { it.level <= 1 }
        topLevelGroups.forEach { LocalCacheStore.attachGroup(it, flattenGroups, channels) }

        return Result.Success(topLevelGroups)
    }
}
