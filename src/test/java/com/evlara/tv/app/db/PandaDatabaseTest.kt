package com.evlara.tv.app.db

import android.app.Application
import androidx.collection.ArraySet
import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.channel2.ChannelGroup
import app.channel2.ChannelSmart
import app.database.dao.EntityQueryCallable
import app.database.dao.IntegerQueryCallable
import app.database.dao.UpdateIntPairCallable
import app.database.dao.ValueTaskCallable
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.repository.entity.UserInfo
import java.util.LinkedList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The database as the Koin factory builds it, used through its own DAOs and callables. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PandaDatabaseTest {
    private lateinit var db: PandaDatabase

    private fun open() = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), PandaDatabase::class.java, "panda.db").build()

    @Before
    fun setUp() {
        db = open()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun userIsSavedReadBackAfterReopenAndDeleted() = runBlocking {
        val user = UserInfo(id = 7, userNumber = 1234, emailChecked = true, role = "VIP", accessToken = "a",
            dueTime = "2030-01-02T03:04:05Z", maxDeviceCount = 3, leftDays = 9, resetPassword = true,
            bindInvitationCode = 88, bindInvitationCodeSwitch = true)
        db.appDao().saveUser(user)
        db.appDao().saveUser(UserInfo(id = 8, userNumber = 5678))
        // The file keeps the rows and its identity across a reopen.
        db.close()
        db = open()
        assertEquals(user, db.appDao().getUser(1234))
        // Saving the same userNumber again replaces the row.
        db.appDao().saveUser(user.copy(accessToken = "b", email = "x@example.com"))
        assertEquals(user.copy(accessToken = "b", email = "x@example.com"), db.appDao().getUser(1234))

        assertEquals(1, db.appDao().deleteUser(1234))
        assertNull(db.appDao().getUser(1234))
        assertEquals(0, db.appDao().deleteUser(1234))
        assertEquals(5678L, db.appDao().getUser(5678)!!.userNumber)
    }

    @Test
    fun channelGroupsAndChannelsAreWrittenReadAndCleared() = runBlocking {
        val dao = db.channelDao()
        // The groups made from channel lists share id -1 and level -1 and differ only by type.
        val groups = LinkedList(listOf(
            ChannelGroup(0, 0, null, "favorite", null, null, null, null, "1", 0b11110111),
            ChannelGroup(0, 0, null, "recommend", null, null, null, null, "1,2", 0b11110111),
            ChannelGroup(10, 1, "Asia", "normal", "", "", "", "11", "2"),
            ChannelGroup(11, 2, "Japan", "normal", "asia-jp", "JP", "jp.png", "", "1,2"),
        ))
        val channels = ArraySet(listOf(ChannelSummary(1, gateway = "g1", rank = 2, ping = 40), ChannelSummary(2, mainName = "Tokyo")))
        // The order ChannelRepository.loadChannelGroups writes them in.
        CoroutinesRoom.execute(dao.owner, true, IntegerQueryCallable(dao, 0))
        CoroutinesRoom.execute(dao.owner, true, ValueTaskCallable(dao, 1, groups))
        CoroutinesRoom.execute(dao.owner, true, IntegerQueryCallable(dao, 1))
        CoroutinesRoom.execute(dao.owner, true, ValueTaskCallable(dao, 2, channels))

        val readGroups = readGroups(dao)
        assertEquals(groups.map { it.toString() }, readGroups.map { it.toString() })
        val readChannels = readChannels(dao)
        assertEquals(listOf(40, null), readChannels.map { it.ping })
        assertEquals(listOf(channels.first().toString(), channels.last().toString()), readChannels.map { it.toString() })

        CoroutinesRoom.execute(dao.owner, true, UpdateIntPairCallable(dao, 75, 2))
        val byId = RoomSQLiteQuery.acquire("SELECT * from t_channel WHERE id= ?", 1).apply { bindLong(1, 2) }
        assertEquals(75, (CoroutinesRoom.execute(dao.owner, false, EntityQueryCallable(dao, byId, 2)) as ChannelSummary).ping)

        assertEquals(4, CoroutinesRoom.execute(dao.owner, true, IntegerQueryCallable(dao, 0)))
        assertEquals(2, CoroutinesRoom.execute(dao.owner, true, IntegerQueryCallable(dao, 1)))
        assertTrue(readGroups(dao).isEmpty())
        assertTrue(readChannels(dao).isEmpty())
    }

    @Test
    fun smartChannelIsKeptOnceUnderSidZero() = runBlocking {
        val dao = db.channelDao()
        dao.insertConnection(ChannelSmart(0, 3, "old", "", "g3"))
        dao.insertConnection(ChannelSmart(0, 4, "Seoul", "kr.png", "g4"))
        val query = RoomSQLiteQuery.acquire("SELECT * from t_channel_smart WHERE sid= ?", 1).apply { bindLong(1, 0) }
        assertEquals(ChannelSmart(0, 4, "Seoul", "kr.png", "g4"), CoroutinesRoom.execute(dao.owner, false, EntityQueryCallable(dao, query, 3)))
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun readGroups(dao: app.database.dao.ChannelDao) = CoroutinesRoom.execute(dao.owner, false, EntityQueryCallable(dao,
        RoomSQLiteQuery.acquire("SELECT `t_channel_group`.`id` AS `id`, `t_channel_group`.`level` AS `level`, `t_channel_group`.`name` AS `name`, `t_channel_group`.`type` AS `type`, `t_channel_group`.`internalName` AS `internalName`, `t_channel_group`.`code` AS `code`, `t_channel_group`.`countryFlag` AS `countryFlag`, `t_channel_group`.`childGroupIds` AS `childGroupIds`, `t_channel_group`.`channelsIds` AS `channelsIds` from t_channel_group", 0), 0)) as List<ChannelGroup>

    @Suppress("UNCHECKED_CAST")
    private suspend fun readChannels(dao: app.database.dao.ChannelDao) = CoroutinesRoom.execute(dao.owner, false, EntityQueryCallable(dao,
        RoomSQLiteQuery.acquire("SELECT `t_channel`.`id` AS `id`, `t_channel`.`name` AS `name`, `t_channel`.`mainName` AS `mainName`, `t_channel`.`subName` AS `subName`, `t_channel`.`countryCode` AS `countryCode`, `t_channel`.`countryFlag` AS `countryFlag`, `t_channel`.`gateway` AS `gateway`, `t_channel`.`rank` AS `rank`, `t_channel`.`signalLevel` AS `signalLevel`, `t_channel`.`type` AS `type`, `t_channel`.`ping` AS `ping` from t_channel", 0), 1)) as List<ChannelSummary>
}
