/*
 * Runs one of three session actions, chosen by kind: 0 fetches the latest releases through a
 * ScanState's source, 1 logs in with a password through an ErrorState's source, and any other
 * value logs out through a UserSessionManager. target and argument are cast to the types that kind
 * expects, so a mismatched pair fails with ClassCastException. Every branch reports through the
 * collector, and login and logout also post a bus event.
 */
package app.logging

import app.base.BaseViewModel
import app.connection.ConnectionState
import app.event.BusEvent
import app.event.EventBusProvider
import app.result.Result
import app.result.Success
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.repository.entity.UserInfo
import kotlinx.coroutines.CoroutineScope

class UserSessionTask(
    private val target: BaseViewModel?,
    private val argument: Any?,
    private val kind: Int
) {

    /**
     * The logout branch reads only argument, so target can stay null here.
     */
    constructor(session: UserSessionManager) : this(null, session, 2)

    suspend operator fun invoke(scope: CoroutineScope, collector: ModelBinder<Any?>) {
        when (kind) {
            0 -> {
                val bank = target as ScanState
                val result = bank.source.fetchLatestReleases("android-tv", 26112001, argument as String)
                collector.dispatch(result)
            }
            1 -> {
                val component = target as ErrorState
                val result = component.source.loginWithPassword(argument as LoginRequest)
                // The login event is posted only on Success, before the collector sees the result;
                // a failure is only dispatched.
                if (result is Success) {
                    val userInfo = result.data as UserInfo
                    EventBusProvider.get().post(BusEvent("login", userInfo))
                }
                collector.dispatch(result)
            }
            else -> {
                val session = argument as UserSessionManager
                val userInfoResult = session.userService.syncUserInfo(true)
                // A failed user sync does not stop the logout, which then goes on with a default
                // UserInfo.
                val currentUser: UserInfo = if (userInfoResult is Success) {
                    userInfoResult.data as UserInfo
                } else {
                    UserInfo()
                }
                val application = session.repository as PandaApplicationImpl
                // A connected device gives its channel back before the session ends.
                if (application.initializer.connectionState == ConnectionState.CONNECTED) {
                    val channel: ChannelSummary = session.prefs.loadSelectedChannel(false)
                    session.remote.delayedDisconnect(channel.id)
                }
                session.userService.verifySession()
                // The stored user row is keyed by userNumber.
                session.userService.logout(currentUser.userNumber)
                // ChannelSyncer.loadChannels sets this flag back to false after its next
                // successful load.
                session.store.putBoolean("needUpdateChannels", true)
                EventBusProvider.get().post(BusEvent("logout", currentUser))
                // Logout always reports success with the user it ended, even when the sync above
                // failed.
                collector.notifySuccess(currentUser)
            }
        }
    }
}
