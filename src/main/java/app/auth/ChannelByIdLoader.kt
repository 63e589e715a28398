/*
 * Loads one channel row from the t_channel table by its id through a Room query and wraps it in a
 * Result, giving Failure when no row matches.
 */
package app.auth

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import com.evlara.tv.app.db.PandaDatabase_Impl
import com.evlara.tv.repository.entity.ChannelSummary
import dao.ChannelQueryCallable
import result.Result
import z0.d_2

internal class ChannelByIdLoader(
    private val repository: LocalCacheStore,
    private val channelId: Int,
) {
    suspend operator fun invoke(): Result {
        val channelDao = repository.channelDao
        // One bind slot for the id placeholder; the Int id is widened to Long for bindLong.
        val query = RoomSQLiteQuery.acquire("SELECT * from t_channel WHERE id= ?", 1)
        query.bindLong(1, channelId.toLong())
        val signal = CancellationSignal()
        val callable = ChannelQueryCallable(channelDao, query, 2)
        val summary = d_2.b(channelDao.database as PandaDatabase_Impl, signal, callable) as ChannelSummary?
        return summary?.let { Result.Success(it) } ?: Result.Failure()
    }
}
