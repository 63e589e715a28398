package app.logging

import com.evlara.tv.app.application.PandaApplicationImpl
import kotlinx.coroutines.CoroutineScope
import log.LoggerFactory
import resource.ResourceCollector

/**
 * Loads or fetches user info for the given action code, or reports that the user is not logged in.
 */
internal class UserRefreshAction(
    private val session: UserSessionManager,
    private val actionCode: Int
) : suspend (CoroutineScope, ResourceCollector) -> Unit {

    /**
     * A missing token ends the action at onLoginRequired; nothing is read or fetched. The cast
     * throws if repository is not PandaApplicationImpl.
     */
    override suspend fun invoke(scope: CoroutineScope, loadState: ResourceCollector) {
        if (!(session.repository as PandaApplicationImpl).hasToken()) {
            LoggerFactory.get("UserModel").warn("用户未登录")
            loadState.onLoginRequired()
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
