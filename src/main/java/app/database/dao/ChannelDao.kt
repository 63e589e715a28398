package app.database.dao

import androidx.room.CoroutinesRoom
import app.channel2.ChannelSmart
import com.evlara.tv.app.db.PandaDatabase_Impl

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
}
