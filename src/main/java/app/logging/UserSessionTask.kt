package app.logging

import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.repository.entity.UserInfo
import kotlinx.coroutines.CoroutineScope

/**
 * kind selects the action: 0 QR login, 1 password login, any other value logout. target and
 * argument must match that kind's casts or they throw.
 */
class UserSessionTask(
    private val target: LoadingState?,
    private val argument: Any?,
    private val kind: Int
) {

    /**
     * kind 2 falls into the else branch.
     */
    constructor(session: UserSessionManager) : this(null, session, 2)

    suspend operator fun invoke(scope: CoroutineScope, collector: ResourceCollector) {
        when (kind) {
            0 -> {
                val bank = target as ScanState
                val result = bank.userRepository.loginWithQr("android-tv", 26112001, argument as String)
                collector.emitResult(result)
            }
            1 -> {
                val component = target as ErrorState
                val result = component.userRepository.loginWithPassword(argument as LoginRequest)
                if (result is Success) {
                    val userInfo = result.data as UserInfo
                    EventBusProvider.get().post(BusEvent("login", userInfo))
                }
                collector.emitResult(result)
            }
            else -> {
                val session = argument as UserSessionManager
                val userInfoResult = session.userService.fetchUserInfo(forceRefresh = true)
                val currentUser: UserInfo = if (userInfoResult is Success) {
                    userInfoResult.data as UserInfo
                } else {
                    // A default UserInfo lets logout continue when the refresh fails.
                    UserInfo()
                }
                val appCore = (session.application as PandaApplicationImpl).appComponent()
                if (appCore.connection.isConnected) {
                    val channel: ChannelSummary = session.loader.loadSelectedChannel(showProgress = false)
                    session.repository.connectChannel(channel.id)
                }
                session.userService.verifySession()
                session.userService.logout(currentUser.id)
                (session.application as PandaApplicationImpl).appComponent().clear()
                // Sets the flag that ChannelSyncer.loadChannels clears after a successful load.
                session.prefs.set("needUpdateChannels", true)
                EventBusProvider.get().post(BusEvent("logout", currentUser))
                collector.emitData(currentUser)
            }
        }
    }
}
