/*
 * Fetches channel levels from the API and turns the first level into a list of ChannelGroup
 * objects plus a set of every channel they reference. Both are passed to the DAO, and only groups
 * of level 1 or lower are returned. Any HTTP or thrown error comes back as a Failure before the
 * database is touched. The companion's resolveGroupChannels rebuilds a group's childGroups and
 * channels from its id strings.
 */
package app.channel

import androidx.collection.ArraySet
import androidx.room.CoroutinesRoom
import api.ApiService
import app.channel2.ChannelGroup
import app.database.dao.IntegerQueryCallable
import app.database.dao.ValueTaskCallable
import app.prefs.SharedPrefsStore
import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.ChannelLevelInfo
import com.evlara.tv.repository.entity.ChannelLevelSummary
import com.evlara.tv.repository.entity.ChannelSummary
import java.net.HttpURLConnection
import java.util.LinkedList

class ChannelRepository(
    val settings: SharedPrefsStore,
    val apiService: ApiService,
    database: PandaDatabase,
) {
    val dao = database.channelDao()

    suspend fun loadChannelGroups(): Result<out List<ChannelGroup>> {
        val result = try {
            // With a stored token (the application's hasToken) the user's own levels are asked for.
            val response = if (settings.token.isNotEmpty()) {
                apiService.getChannelLevelsWithToken()
            } else {
                apiService.getChannelLevels()
            }

            val data = response.body()

            // Branches are tried in order: a successful response with a body wins, a 403 becomes
            // the "auth" failure, and every other response, including a successful one with no
            // body, goes to ErrorMapper.
            when {
                response.isSuccessful && data != null -> Success(data.data)
                response.code() == HttpURLConnection.HTTP_FORBIDDEN -> Failure("auth")
                else -> ErrorMapper.parseError(response.errorBody())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }

        if (result is Failure) {
            // The code, message and errors are copied into a new Failure for this method's return
            // type, so nothing reaches the database on failure.
            return Failure(code = result.code, message = result.message, errors = result.errors)
        }

        // Any result that is not a Failure is read as a Success holding level summaries.
        val levels = (result as Success<List<ChannelLevelSummary>>).data
        if (levels.isEmpty()) {
            return Success(emptyList())
        }

        // Only the first level is used; any further levels are ignored.
        val level = levels[0]
        val groups = LinkedList<ChannelGroup>()
        // A set, so a channel listed in several places (recommended, independent, relation lists)
        // is kept once, as judged by its equals.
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
            // Child groups join groups inside this map, but relation groups join only after it
            // finishes. With relations A (children a1, a2) and B (child b1), the order after
            // favorite and recommend is a1, a2, b1, A, B.
            val childGroups = it.levels.map { level ->
                channels += level.relationChannels
                level.toChannelGroup()
            }
            groups += childGroups

            channels += it.relationChannels

            // Ids are comma-joined, so levels 3 and 5 give "3,5"; an empty list gives an empty
            // string, which resolveGroupChannels skips.
            val childGroupIds = it.levels.map { level -> level.id }.joinToString(",")
            val channelIds = it.relationChannels.map { channel -> channel.id }.joinToString(",")
            // id, level, name, type, internalName, code, countryFlag, childGroupIds, channelsIds
            ChannelGroup(
                it.id,
                it.level,
                it.name,
                "normal",
                "",
                "",
                "",
                childGroupIds,
                channelIds,
            ).apply {
                // These come from a second toChannelGroup call, so they are new instances, not the
                // objects added to groups above.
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
        CoroutinesRoom.execute(dao.owner, true, IntegerQueryCallable(dao, 0))
        // The four Room calls run one after another, each in its own transaction, with groups
        // passed before channels.
        CoroutinesRoom.execute(dao.owner, true, ValueTaskCallable(dao, 1, groups))
        CoroutinesRoom.execute(dao.owner, true, IntegerQueryCallable(dao, 1))
        CoroutinesRoom.execute(dao.owner, true, ValueTaskCallable(dao, 2, channels))

        // The groups from createGroup pass this filter through their defaulted level, as their
        // comment says.
        val rootGroups = groups.filter {
            it.level <= 1
        }.toList()

        return Success(rootGroups)
    }

    /**
     * A group of its own type ("favorite", "recommend", "no-group") holding the given channels;
     * the defaulted id and level (-1) put it among the root groups.
     */
    private fun createGroup(type: String, channels: List<ChannelSummary>): ChannelGroup {
        val channelIds = channels.map { channel -> channel.id }.joinToString(",")
        // Bits 1, 2, 4, 16, 32, 64 and 128 default id, level, name and the other strings.
        return ChannelGroup(0, 0, "", type, "", "", "", "", channelIds, 247).apply {
            this.channels += channels
        }
    }

    /**
     * A child group of a relation group, of type "normal", with the channels of that level.
     */
    private fun ChannelLevelInfo.toChannelGroup(): ChannelGroup {
        val channelIds = relationChannels.map { channel -> channel.id }.joinToString(",")
        return ChannelGroup(id, level, name, "normal", internalName, code, countryFlag, "", channelIds).apply {
            this.channels += relationChannels
        }
    }

    companion object {
        /**
         * Both lists are cleared and rebuilt, so repeated calls do not duplicate entries. A child
         * id matches only a "normal" group exactly one level deeper, which is resolved first and
         * then appended. Each step goes one level down, so the recursion ends at the deepest level
         * in groups. Ids with no match are dropped, and a non-numeric id makes toInt throw
         * NumberFormatException. For "3,,5" the empty piece is filtered out, and 3 and 5 are
         * looked up.
         */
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
                    if (channel != null) {
                        channelGroup.channels += channel
                    }
                }
        }
    }
}
