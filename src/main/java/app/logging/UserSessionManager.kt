package app.logging

import androidx.lifecycle.C_2
import androidx.lifecycle.v_2
import com.evlara.tv.repository.entity.UserInfo
import core.AppContext
import event.BusEvent
import event.EventBusProvider
import org.greenrobot.eventbus.Subscribe
import prefs.PreferenceStore
import app.channel.AccountRepository
import app.channel.ConnectionRepository
import resource.BaseModel
import resource.ResourceCollector
import response.Success

/**
 * Holds the current user, loads it from local storage or the server
 * and keeps observers in sync through user update events.
 */
class UserSessionManager(
    val repository: AppContext,
    val store: PreferenceStore,
    val userService: AccountRepository,
    val remote: ConnectionRepository,
    val prefs: ChannelLoader
) : BaseModel() {

    var currentUser: UserInfo? = null

    val userObservable = C_2<BusEvent>()

    init {
        EventBusProvider.get().register(this)
    }

    // Bit 1 reads the locally stored user, bit 2 syncs it with the server.
    suspend fun loadUserInfo(
        action: Int,
        loadState: ResourceCollector
    ) {
        // Example: action 3 shows the stored user, then syncs silently; action 2 always syncs with
        // loading shown.
        var loadedFromSp = false
        if ((action and 1) == 1) {
            val result = userService.loadLocalUser()
            if (result is Success<UserInfo>) {
                loadedFromSp = true
                currentUser = result.value
                loadState.onLoaded(result.value)
            }
        }

        // Without bit 2 the method stops here, so action 0 does nothing and action 1 never
        // contacts the server.
        if ((action and 2) != 2) return

        // Loading and busy are shown only while no stored user is on screen.
        if (!loadedFromSp) {
            loadState.setLoading(true)
            busy=true
            try {
                val userResult = userService.syncUserInfo(false)
                if (userResult is Success<UserInfo>) {
                    val user = userResult.value
                    currentUser = user
                    // This instance is registered too, so onUserEvent also receives this update.
                    EventBusProvider.get().post(BusEvent("update", user))
                }
                // Failures reach the collector as well; currentUser keeps its earlier value then.
                loadState.onResult(userResult)
            } finally {
                loadState.setLoading(false)
                busy=false
            }
        } else {
            val userResult = userService.syncUserInfo(false)
            if (userResult is Success<UserInfo>) {
                val user = userResult.value
                currentUser = user
                EventBusProvider.get().post(BusEvent("update", user))
            }
            loadState.onResult(userResult)
        }
    }

    /**
     * A stored user ends the call with no server sync; the server is asked only when nothing is
     * stored.
     */
    suspend fun fetchUserInfo(loadState: ResourceCollector) {
        val cached = userService.loadLocalUser()
        if (cached is Success<UserInfo>) {
            loadState.onLoaded(cached.value)
            currentUser = cached.value
            return
        }
        loadState.setLoading(true)
        busy=true
        try {
            val result = userService.syncUserInfo(false)
            if (result is Success<UserInfo>) {
                val user = result.value
                currentUser = user
                EventBusProvider.get().post(BusEvent("update", user))
            }
            loadState.onResult(result)
        } finally {
            loadState.setLoading(false)
            busy=false
        }
    }

    fun observeUser(owner: v_2, onChange: (UserInfo?) -> Unit) {
        userObservable.d(owner) { event -> onChange(event.user) }
    }

    fun runUserTask(
        actionCode: Int,
        provider: ResourceCollector.() -> Unit
    ) {
        val userTask = UserRefreshAction(this,  actionCode)
        ResourceCollector(
           provider,
           ScopedTask(this, 6, userTask)
        )
    }

    /**
     * Pairs with the registration in init, so the bus stops delivering to this instance.
     */
    override fun onCleared() {
        EventBusProvider.get().unregister(this)
    }

    @Subscribe
    fun onUserEvent(event: BusEvent) {
        // Every received update replaces currentUser, including updates this instance posted
        // itself.
        currentUser = event.user
        userObservable.e(event)
    }
}
