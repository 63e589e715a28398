package app.logging

import app.logger.Logger
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.repository.entity.UserInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Loads or fetches user info for the given action code, or reports that the user is not logged in.
 */
internal class UserRefreshAction(
    private val session: UserSessionManager,
    private val actionCode: Int
) : suspend (CoroutineScope, ModelBinder<UserInfo>) -> Unit {

    /**
     * A missing token ends the action; nothing is read or fetched. The cast
     * throws if repository is not PandaApplicationImpl.
     */
    override suspend fun invoke(scope: CoroutineScope, loadState: ModelBinder<UserInfo>) {
        if (!(session.repository as PandaApplicationImpl).hasToken) {
            Logger.tag("UserModel").warn("用户未登录")
            return
        }
        // Code 4 prefers the stored user; any other code is read as the bitmask of loadUserInfo.
        if (actionCode == 4) {
            session.fetchUserInfo(loadState)
        } else {
            session.loadUserInfo(actionCode, loadState)
        }
    }
}
