package app.database.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.channel2.ChannelGroup
import app.channel2.ChannelSmart
import com.evlara.tv.app.db.PandaDatabase_Impl
import com.evlara.tv.repository.entity.ChannelSummary

/**
 * The channel DAO: the group, channel and smart-channel inserts, the two clearing statements and
 * the ping update. This is the DAO constructor of ValueBinder, whose other two constructors are
 * library copies; the field names are ValueBinder's, so the callables read them as before.
 */
class ChannelDao(@JvmField val owner: PandaDatabase_Impl) {
    @JvmField val values = InsertStatement(owner, 0)
    @JvmField val source = InsertStatement(owner, 1)
    @JvmField val readLock = InsertStatement(owner, 2)
    @JvmField val writeLock = SharedStatement(owner, 0)
    @JvmField val pending = SharedStatement(owner, 1)
    @JvmField val marker = SharedStatement(owner, 2)

    /** Stores the smart channel of the last connection (INSERT OR REPLACE on its sid). */
    suspend fun insertConnection(channel: ChannelSmart) {
        CoroutinesRoom.execute(owner, true, ValueTaskCallable(this, 0, channel))
    }

    // The reads below are the queries of the cached-channel loaders (app/channel), run through
    // EntityQueryCallable: kind 0 maps groups and kind 1 channels by column position, so the
    // column lists stay in this order; kind 2 maps one channel and 3 one smart channel by name.

    /** Every stored group, flat (the children are resolved by ChannelRepository.resolveGroupChannels). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getChannelGroupsNow(): List<ChannelGroup> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT `t_channel_group`.`id` AS `id`, `t_channel_group`.`level` AS `level`, `t_channel_group`.`name` AS `name`, `t_channel_group`.`type` AS `type`, `t_channel_group`.`internalName` AS `internalName`, `t_channel_group`.`code` AS `code`, `t_channel_group`.`countryFlag` AS `countryFlag`, `t_channel_group`.`childGroupIds` AS `childGroupIds`, `t_channel_group`.`channelsIds` AS `channelsIds` from t_channel_group",
            0
        )
        return CoroutinesRoom.execute(owner, false, CancellationSignal(), EntityQueryCallable(this, query, 0)) as List<ChannelGroup>
    }

    /** Every stored channel. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getChannelsNow(): List<ChannelSummary> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT `t_channel`.`id` AS `id`, `t_channel`.`name` AS `name`, `t_channel`.`mainName` AS `mainName`, `t_channel`.`subName` AS `subName`, `t_channel`.`countryCode` AS `countryCode`, `t_channel`.`countryFlag` AS `countryFlag`, `t_channel`.`gateway` AS `gateway`, `t_channel`.`rank` AS `rank`, `t_channel`.`signalLevel` AS `signalLevel`, `t_channel`.`type` AS `type`, `t_channel`.`ping` AS `ping` from t_channel",
            0
        )
        return CoroutinesRoom.execute(owner, false, CancellationSignal(), EntityQueryCallable(this, query, 1)) as List<ChannelSummary>
    }

    /** The stored channel with this id, or null. */
    suspend fun getChannelSummary(id: Int): ChannelSummary? {
        val query = RoomSQLiteQuery.acquire("SELECT * from t_channel WHERE id= ?", 1)
        query.bindLong(1, id.toLong())
        return CoroutinesRoom.execute(owner, false, CancellationSignal(), EntityQueryCallable(this, query, 2)) as ChannelSummary?
    }

    /** The smart channel stored under this sid (the app keeps one, under 0), or null. */
    suspend fun getSmartChannel(sid: Int): ChannelSmart? {
        val query = RoomSQLiteQuery.acquire("SELECT * from t_channel_smart WHERE sid= ?", 1)
        query.bindLong(1, sid.toLong())
        return CoroutinesRoom.execute(owner, false, CancellationSignal(), EntityQueryCallable(this, query, 3)) as ChannelSmart?
    }
}
