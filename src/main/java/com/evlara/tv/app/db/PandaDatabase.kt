package com.evlara.tv.app.db

import androidx.room.RoomDatabase

import app.database.dao.AppDao
import app.database.dao.ChannelDao

/**
 * The app's Room database: the user (t_user) and the cached channel groups, channels and smart
 * channel (t_channel_group, t_channel, t_channel_smart). Room's base class runs the transactions,
 * queries and invalidation tracking; PandaDatabase_Impl supplies the tables and the two DAOs.
 * The file is "panda.db": `Room.databaseBuilder(context, PandaDatabase::class.java, "panda.db").build()`.
 */
abstract class PandaDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao

    abstract fun appDao(): AppDao
}
