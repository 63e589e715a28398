package app.channel

import androidx.collection.ArraySet
import app.api.ApiService
import app.application.PandaApplication
import app.channel2.ChannelGroup
import app.database.RoomDatabaseUtil
import app.database.dao.TaskCallable
import app.database.dao.ValueTaskCallable
import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.ChannelLevelSummary
import com.evlara.tv.repository.entity.ChannelSummary
import java.net.HttpURLConnection
import java.util.LinkedList

class ChannelRepository(
    val application: PandaApplication,
    val apiService: ApiService,
    database: PandaDatabase,
) {
    val dao = database.channelDao()

    suspend fun loadChannelGroups(): Result<out List<ChannelGroup>> {
        val result = try {
            // A failed cast throws inside the try, so it becomes an error result.
            val response = if ((application as PandaApplicationImpl).hasToken()) {
                apiService.getChannelLevelsWithToken()
            } else {
                apiService.getChannelLevels()
            }

            val data = response.body()

            when {
                response.isSuccessful && data != null -> Success(data.data)
                response.code() == HttpURLConnection.HTTP_FORBIDDEN -> Failure("auth")
                else -> parseError(response.errorBody())
            }
        } catch (e: Exception) {
            e.toErrorResult()
        }

        if (result is Failure) {
            // Builds a new Failure so the result carries the List<ChannelGroup> return type.
            return Failure(kind = result.kind, message = result.message, value = result.value)
        }

        val levels = (result as Success<List<ChannelLevelSummary>>).data
        if (levels.isEmpty()) {
            return Success(emptyList())
        }

        // Only the first level summary is used.
        val level = levels[0]
        val groups = LinkedList<ChannelGroup>()
        // ArraySet keeps each channel once by equals/hashCode, even when it appears under several
        // groups.
        val channels = ArraySet<ChannelSummary>(0)

        // 加入收藏
        if (level.favoriteChannels.isNotEmpty()) {
            groups += createGroup("favorite", level.favoriteChannels)
        }

        // 加入非空推荐
        val recommendChannels = level.recommendChannels
        channels += recommendChannels
        channels += level.independentChannels

        if (recommendChannels.isNotEmpty()) {
            groups += createGroup("recommend", recommendChannels)
        }

        // 处理关系分组
        val relationshipGroups = level.levelRelationshipList.map {
            val childGroups = it.levels.map { level ->
                channels += level.relationChannels
                level.toChannelGroup()
            }
            groups += childGroups

            channels += it.relationChannels

            // Ids are joined with commas, e.g. "3,7", which resolveGroupChannels splits back into
            // ints.
            val childGroupIds = it.levels.map { level -> level.id }.joinToString(",")
            val channelIds = it.relationChannels.map { channel -> channel.id }.joinToString(",")
            ChannelGroup(
                id = it.relationId,
                level = it.relationLevel,
                name = it.relationName,
                type = "normal",
                childGroupIds = childGroupIds,
                channelsIds = channelIds,
            ).apply {
                this.childGroups += it.levels.map { level -> level.toChannelGroup() }
                this.channels += it.relationChannels
            }
        }
        groups += relationshipGroups

        // 无分组放末尾
        if (level.independentChannels.isNotEmpty()) {
            val noGroup = createGroup("no-group", level.independentChannels)
            groups += noGroup
        }

        // 更新数据库中的分组和频道
        RoomDatabaseUtil.execute(dao.owner, TaskCallable(dao, 0))
        RoomDatabaseUtil.execute(dao.owner, ValueTaskCallable(dao, 1, groups))
        RoomDatabaseUtil.execute(dao.owner, TaskCallable(dao, 1))
        RoomDatabaseUtil.execute(dao.owner, ValueTaskCallable(dao, 2, channels))

        // groups also holds the child groups added in the map above. Only entries with level at
        // most 1 are returned.
        val rootGroups = groups.filter {
            it.level <= 1
        }.toList()

        return Success(rootGroups)
    }

    companion object {
        @JvmStatic
        fun resolveGroupChannels(
            channelGroup: ChannelGroup,
            groups: List<ChannelGroup>,
            allChannels: List<ChannelSummary>,
        ) {
            // 开始处理子分组
            channelGroup.childGroups.clear()

            // 当前组下挂有子分组，梳理出子分组对象
            val childGroupIds = channelGroup.childGroupIds.split(",")
                .filterNot { it.isEmpty() }.map { it.toInt() }
            // The recursion always ends, because a match must sit exactly one level deeper. Ids
            // with no matching "normal" group are skipped. An empty id string yields no children.
            childGroupIds.forEach { childGroupId ->
                val c = groups.find { group ->
                    group.id == childGroupId && group.level == channelGroup.level + 1 && group.type == "normal"
                }
                if (c != null) {
                    resolveGroupChannels(c, groups, allChannels)
                    channelGroup.childGroups += c
                }
            }

            // 开始梳理频道对象
            channelGroup.channels.clear()
            // 当前组下挂有频道，梳理出频道对象
            channelGroup.channelsIds.split(",")
                .filterNot { it.isEmpty() }
                .map { it.toInt() }
                .forEach { channelId ->
                    val channel = allChannels.find { c -> c.id == channelId }
                    // Channel ids missing from allChannels are dropped without error.
                    if (channel != null) {
                        channelGroup.channels += channel
                    }
                }
        }
    }
}
