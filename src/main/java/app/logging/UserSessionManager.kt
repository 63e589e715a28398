package app.logging

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.context.AppContext
import app.event.BusEvent
import app.event.EventBusProvider
import app.prefs.SharedPrefsStore
import app.result.Result
import app.result.Success
import com.evlara.tv.app.model.base.ModelBinder
import com.evlara.tv.repository.entity.UserInfo
import org.greenrobot.eventbus.Subscribe
import app.channel.AccountRepository
import app.channel.ConnectionRepository

/**
 * Holds the current user, loads it from local storage or the server
 * and keeps observers in sync through user update events.
 */
class UserSessionManager(
    val repository: AppContext,
    val store: SharedPrefsStore,
    val userService: AccountRepository,
    val remote: ConnectionRepository,
    val prefs: ChannelLoader
) : BaseViewModel() {

    var currentUser: UserInfo? = null

    val userObservable = MutableLiveData<BusEvent>()

    init {
        EventBusProvider.get().register(this)
    }

    // Bit 1 reads the locally stored user, bit 2 syncs it with the server.
    suspend fun loadUserInfo(
        action: Int,
        loadState: ModelBinder<UserInfo>
    ) {
        // Example: action 3 shows the stored user, then syncs silently; action 2 always syncs with
        // loading shown.
        var loadedFromSp = false
        if ((action and 1) == 1) {
            val result = userService.loadLocalUser()
            if (result is Success<UserInfo>) {
                loadedFromSp = true
                currentUser = result.data
                loadState.notifySuccess(result.data)
            }
        }

        // Without bit 2 the method stops here, so action 0 does nothing and action 1 never
        // contacts the server.
        if ((action and 2) != 2) return

        // Loading and busy are shown only while no stored user is on screen.
        if (!loadedFromSp) {
            loadState.notifyLoading(true)
            loading = true
            try {
                val userResult = userService.syncUserInfo(false)
                if (userResult is Success<UserInfo>) {
                    val user = userResult.data
                    currentUser = user
                    // This instance is registered too, so onUserEvent also receives this update.
                    EventBusProvider.get().post(BusEvent("update", user))
                }
                // Failures reach the collector as well; currentUser keeps its earlier value then.
                loadState.dispatch(userResult)
            } finally {
                loadState.notifyLoading(false)
                loading = false
            }
        } else {
            val userResult = userService.syncUserInfo(false)
            if (userResult is Success<UserInfo>) {
                val user = userResult.data
                currentUser = user
                EventBusProvider.get().post(BusEvent("update", user))
            }
            loadState.dispatch(userResult)
        }
    }

    /**
     * A stored user ends the call with no server sync; the server is asked only when nothing is
     * stored.
     */
    suspend fun fetchUserInfo(loadState: ModelBinder<UserInfo>) {
        val cached = userService.loadLocalUser()
        if (cached is Success<UserInfo>) {
            loadState.notifySuccess(cached.data)
            currentUser = cached.data
            return
        }
        loadState.notifyLoading(true)
        loading = true
        try {
            val result = userService.syncUserInfo(false)
            if (result is Success<UserInfo>) {
                val user = result.data
                currentUser = user
                EventBusProvider.get().post(BusEvent("update", user))
            }
            loadState.dispatch(result)
        } finally {
            loadState.notifyLoading(false)
            loading = false
        }
    }

    fun observeUser(owner: LifecycleOwner, onChange: (UserInfo?) -> Unit) {
        userObservable.observe(owner) { event -> onChange(event.user) }
    }

    fun runUserTask(
        actionCode: Int,
        provider: ModelBinder<UserInfo>.() -> Unit
    ) {
        val userTask = UserRefreshAction(this,  actionCode)
        ModelBinder(
           provider
        ) {
            // As each user task does: earlier user tasks end before this one starts.
            reset()
            val collector = this
            launch(collector) { scope -> userTask(scope, collector) }
        }
    }

    /**
     * The current user for a start without a token: the device registers itself while
     * auto-registration is due, else the stored user or the server's.
     */
    suspend fun loadCurrentUser(): Result<UserInfo> {
        val result = userService.getCurrentUser()
        if (result is Success) {
            currentUser = result.data
        }
        return result
    }

    /**
     * Pairs with the registration in init, so the bus stops delivering to this instance.
     */
    public override fun onCleared() {
        EventBusProvider.get().unregister(this)
    }

    @Subscribe
    fun onUserEvent(event: BusEvent) {
        // Every received update replaces currentUser, including updates this instance posted
        // itself; a logout clears it.
        currentUser = if (event.type == "logout") null else event.user
        userObservable.value = event
    }
}
