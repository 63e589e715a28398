/*
 * Resolves the smart channel by reading the t_channel_smart row with sid 0 and then the matching
 * t_channel row by its id, returning Failure only when the smart row is missing.
 */
package app.auth

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import com.evlara.tv.app.db.PandaDatabase_Impl
import com.evlara.tv.repository.entity.ChannelSummary
import dao.ChannelQueryCallable
import model.ConnectionRecord
import result.Result
import z0.d_2

internal class SmartChannelLoader(
    private val repository: LocalCacheStore,
) {
    suspend operator fun invoke(): Result {
        val channelDao = repository.channelDao

        val smartQuery = RoomSQLiteQuery.acquire("SELECT * from t_channel_smart WHERE sid= ?", 1)
        smartQuery.bindLong(1, 0)
        val smartSignal = CancellationSignal()
        val smartCallable = ChannelQueryCallable(channelDao, smartQuery, 3)
        val smartChannel = d_2.b(channelDao.database as PandaDatabase_Impl, smartSignal, smartCallable) as ConnectionRecord?
            ?: return Result.Failure()

        // This query needs the first result's id, so the two reads run one after the other, each
        // with its own query and cancellation signal.
        val channelQuery = RoomSQLiteQuery.acquire("SELECT * from t_channel WHERE id= ?", 1)
        channelQuery.bindLong(1, smartChannel.id.toLong())
        val channelSignal = CancellationSignal()
        val channelCallable = ChannelQueryCallable(channelDao, channelQuery, 2)
        // If t_channel has no row for that id, a summary is built from the smart row's fields, so
        // an existing smart row always yields Success.
        val channel = d_2.b(channelDao.database as PandaDatabase_Impl, channelSignal, channelCallable) as ChannelSummary?
            ?: ChannelSummary(
                id = smartChannel.id,
                name = smartChannel.name,
                countryFlag = smartChannel.countryFlag,
                gateway = smartChannel.gateway,
            )
        return Result.Success(channel)
    }
}
