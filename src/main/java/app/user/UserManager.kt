/*
 * Keeps the current user in memory, filling it from the stored copy or from a refresh through the
 * AuthRepository, and posts each successful refresh as an "update" event on the shared event hub.
 * It subscribes itself to the bus on construction, and release() must be called so the bus drops
 * it. onUserEvent keeps currentUser in step with posted events, clearing it on logout, and
 * forwards every event to userLiveData for observers. Refreshes that show progress raise both the
 * caller's BusyFlag and the inherited busy field, and lower both in finally blocks.
 */
package app.user

import A2.b_2
import androidx.lifecycle.C_2
import androidx.lifecycle.v_2
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.UserInfo
import core.AppController
import events.UserEvent
import events.eventHub
import java.util.logging.Level
import logging.LogFactory
import org.greenrobot.eventbus.android.AndroidComponentsImpl
import prefs.DefaultSharedPrefsStore
import app.prefs.SharedPrefsStore
import app.auth.AuthRepository
import app.channel.ConnectionRepository
import result.Failure
import result.Result
import result.Success
import state.BusyFlag
import state.StateHolder
import u6.j_2
import u6.l_2
import u6.n_2

class UserManager(val application: AppController, val preferences: SharedPrefsStore, val userRepository: AuthRepository,
                  val cacheRepository: ConnectionRepository, val sessionStore: GroupRepository) : StateHolder() {

    /**
     * Set by each successful load or refresh and by bus events; a "logout" event sets it back to
     * null.
     */
    var currentUser: UserInfo? = null

    // Registers this subscriber with the event bus unless it already is.
    init {
        val hub = eventHub()
        if (!hub.bus.d(this)) {
            val bus = hub.bus
            if (b_2.l()) {
                try {
                    AndroidComponentsImpl.c
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.")
                }
            }
            // Entries are passed to bus.i while this code holds the bus monitor, the same lock
            // release() takes, so registering and unregistering cannot interleave.
            val methods = bus.i_2.a(UserManager::class.java) as List<*>
            synchronized(bus) {
                for (method in methods) {
                    bus.i(this, method as l_2)
                }
            }
        } else {
            LogFactory.tag("EventHub").log(UserManager::class.java.simpleName + " is registered")
        }
    }

    val userLiveData: C_2<UserEvent> = C_2<UserEvent>()

    /**
     * Serves the cached user with no repository call only when logged in and its id equals the
     * stored "userId". Otherwise it fetches. A fetched user is cached and returned only if the
     * same checks pass, else the result is Failure("canceled"): stored id 7 and fetched id 9 gives
     * "canceled". A failed fetch is returned unchanged.
     */
    suspend fun loadCurrentUser(): Result<UserInfo> {
        val user = currentUser
        if ((application as PandaApplicationImpl).isLoggedIn() && user != null) {
            if (user.id == (preferences as DefaultSharedPrefsStore).getLong("userId")) {
                return Success(user)
            }
        }
        val result: Result<UserInfo> = userRepository.getCurrentUser()
        if (result is Success) {
            if ((application as PandaApplicationImpl).isLoggedIn() && result.data.id == (preferences as DefaultSharedPrefsStore).getLong("userId")) {
                currentUser = result.data
                return result
            }
            return Failure("canceled")
        }
        return result
    }

    // Bit 1 of flags loads the stored user first, bit 2 refreshes it afterwards.
    suspend fun fetchUser(flags: Int, event: BusyFlag) {
        // With flags 3, a stored user is emitted and then refreshed without touching busy state.
        // With flags 2, or with 3 when the stored load fails, the refresh runs with busy raised.
        // Flags 0 does nothing.
        var loadedFromCache = false
        if ((flags and 1) == 1) {
            val cached = userRepository.loadUserFromDb()
            if (cached is Success) {
                currentUser = cached.data
                event.emit(cached.data)
                loadedFromCache = true
            }
        }
        if ((flags and 2) == 2) {
            // Busy state is raised only when nothing was emitted from storage, so a refresh that
            // follows an emitted cached user leaves it untouched.
            if (!loadedFromCache) {
                event.setBusy(state = true)
                busy = true
                try {
                    val result = userRepository.refreshUser(false)
                    if (result is Success) {
                        currentUser = result.data
                        eventHub().post(UserEvent("update", result.data))
                    }
                    // Completes with the refresh result on success or failure; only success
                    // changes currentUser and posts "update".
                    event.complete(result)
                } finally {
                    event.setBusy(state = false)
                    busy = false
                }
            } else {
                val result = userRepository.refreshUser(false)
                if (result is Success) {
                    currentUser = result.data
                    eventHub().post(UserEvent("update", result.data))
                }
                event.complete(result)
            }
        }
    }

    /**
     * Unlike fetchUser(3), it returns as soon as a stored user is found and does no refresh. Only
     * a failed stored load leads to a refresh with busy raised.
     */
    suspend fun loadUser(event: BusyFlag) {
        val cached = userRepository.loadUserFromDb()
        if (cached is Success) {
            event.emit(cached.data)
            currentUser = cached.data
            return
        }
        event.setBusy(state = true)
        busy = true
        try {
            val result = userRepository.refreshUser(false)
            if (result is Success) {
                currentUser = result.data
                eventHub().post(UserEvent("update", result.data))
            }
            event.complete(result)
        } finally {
            event.setBusy(state = false)
            busy = false
        }
    }

    fun requestUser(flags: Int, callback: (Any?) -> Unit) {
        // Nothing here launches or awaits the block; it is handed to the BusyFlag constructor
        // together with the callback.
        BusyFlag(callback) { busyFlag -> fetchUser(flags, busyFlag) }
    }

    // Unregisters this subscriber from the event bus.
    override fun release() {
        val hub = eventHub()
        // Acts only when bus.d reports this instance; otherwise release does nothing.
        if (hub.bus.d(this)) {
            val bus = hub.bus
            synchronized(bus) {
                val eventTypes = bus.b.get(this) as List<*>?
                if (eventTypes != null) {
                    for (eventType in eventTypes) {
                        // For each type recorded for this subscriber, entries in its bus.a list
                        // whose a field is this instance are removed.
                        val subscriptions = bus.a.get(eventType) as MutableList<*>?
                        if (subscriptions != null) {
                            var size = subscriptions.size
                            var index = 0
                            // After each removal, index and size both step back, so the element
                            // shifted into the removed slot is still checked. Removing at index 1
                            // of 3 leaves size 2 and checks index 1 again.
                            while (index < size) {
                                val subscription = subscriptions[index] as n_2
                                if (subscription.a === this) {
                                    subscription.c = false
                                    subscriptions.removeAt(index)
                                    index--
                                    size--
                                }
                                index++
                            }
                        }
                    }
                    // Removing this instance from bus.b keeps the next release from finding it
                    // there.
                    bus.b.remove(this)
                } else {
                    bus.q.b(Level.WARNING, "Subscriber to unregister was not registered before: " + UserManager::class.java)
                }
            }
        }
    }

    @j_2
    fun onUserEvent(event: UserEvent) {
        // Any type other than "logout" replaces currentUser with the event's user. Every event
        // then goes to userLiveData, including ones this class posted itself.
        currentUser = if (event.type == "logout") null else event.user
        userLiveData.e(event)
    }

    fun observeUser(lifecycleOwner: v_2, observer: (UserEvent) -> Unit) {
        // Each event that userLiveData delivers to the given lifecycleOwner is passed to observer.
        userLiveData.d(lifecycleOwner) { event -> observer(event) }
    }
}
