/*
 * Holds the current connection state, its listeners and a main-thread coroutine scope in which
 * ConnectJob and DisconnectJob run. connect and disconnect each cancel any job still running in
 * that scope before they launch a new one. updateState writes the state, does the STOPPED cleanup
 * and notifies the listeners, and notifyError sends errors to the same listeners. Its dependencies
 * come from the application's Koin container in init, and the notifier gets a reference back to
 * this manager.
 */
package app.connection

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.net.ConnectivityManager
import app.channel.ConnectionRepository
import app.channel.DomainStorageHolder
import app.config.GuardScheduler
import app.logger.Logger
import app.prefs.SharedPrefsStore
import com.evlara.tv.repository.entity.ChannelSummary
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import java.util.concurrent.CopyOnWriteArraySet
import model.CodedValue

class ConnectionManager(app: Application) {

    internal val app: Application

    internal val channelRepository: ConnectionRepository

    /**
     * Volatile so that jobs and callers on other threads read the latest value written by
     * updateState.
     */
    @JvmField
    @Volatile
    var state: ConnectionState = ConnectionState.IDLE

    internal val domainHolder: DomainStorageHolder

    /**
     * Copy-on-write so that listeners can be added, as ProviderStartJob does, while updateState or
     * notifyError is iterating.
     */
    internal val listeners = CopyOnWriteArraySet<ConnectionStateListener>()

    internal val settings: SharedPrefsStore

    /**
     * cancelChildren is used on this scope, not cancel, so the scope stays usable for the next
     * launch.
     */
    internal val scope = MainScope()

    internal val notifier: RemoteConnection

    /**
     * Completed once the service's state has been read after binding (StateUpdateRunnable with
     * resumed true); awaitInitialized waits for it.
     */
    @JvmField
    val initialized = CompletableDeferred<Unit>()

    init {
        this.app = app
        channelRepository = app.get()
        domainHolder = app.get()
        settings = app.get()
        notifier = RemoteConnection(app, this)
    }

    fun bind() {
        Logger.tag("ConnectionImpl").info("bind state[$state]")
        notifier.bind()
    }

    fun connect(channel: ChannelSummary, restart: Boolean) {
        Logger.tag("ConnectionImpl").info("connect id=${channel.id} state=$state restart=$restart")
        // Used only for logging; if the service is missing, the logging is skipped.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        cm?.let { connectivityManager ->
            // Log the capabilities of every network
            val allNetworks = connectivityManager.allNetworks

            for (network in allNetworks) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                Logger.tag("ConnectionImpl").info("Network Info: $capabilities")
            }


        }

        // Cancels any ConnectJob or DisconnectJob still in flight before the new attempt.
        scope.coroutineContext.cancelChildren()
        // From CONNECTED or SWITCHING, a plain connect becomes SWITCHING and a restart becomes
        // CONNECTING; every other state becomes CONNECTING. From SWITCHING, updateState ignores
        // CONNECTING, so the state stays SWITCHING.
        val newState = when (state) {
            ConnectionState.CONNECTED, ConnectionState.SWITCHING -> {
                if (restart) {
                    ConnectionState.CONNECTING
                } else {
                    ConnectionState.SWITCHING
                }
            }
            else -> ConnectionState.CONNECTING
        }
        updateState(newState, false)
        // Cancel the guard job
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The old guard is cancelled here; ConnectJob schedules a new one only after the notifier
        // starts.
        GuardScheduler.cancelGuardJob(scheduler)
        scope.launch {
            ConnectJob(this, this@ConnectionManager, channel).run()
        }
    }

    fun disconnect() {
        Logger.tag("ConnectionImpl").info("disconnect state=$state")
        scope.coroutineContext.cancelChildren()
        scope.launch {
            DisconnectJob(this@ConnectionManager).run()
        }
    }

    fun notifyError(error: CodedValue) {
        Logger.tag("ConnectionImpl").info("\u8fde\u63a5\u9519\u8bef $error")
        // Errors are withheld only when they are an AuthFailure with key "canceled"; all others
        // reach every listener.
        if (error !is AuthFailure || error.authData.key != "canceled") {
            listeners.forEach {
                it.onError(error)
            }
        }
    }

    fun updateState(newState: ConnectionState, initial: Boolean) {
        Logger.tag("ConnectionImpl").info("\u8fde\u63a5\u72b6\u6001\u66f4\u65b0 $state to $newState")
        // STOPPED cleanup runs before the equality check, so it happens even when the state is
        // already STOPPED.
        if (newState == ConnectionState.STOPPED) {
            // Cancel running jobs
            scope.coroutineContext.cancelChildren()
            // Cancel the guard job
            val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            GuardScheduler.cancelGuardJob(scheduler)
        }
        val origin = state
        // The same state is never re-sent, and a pending SWITCHING is kept when CONNECTING
        // arrives, so listeners never see SWITCHING followed by CONNECTING.
        if (newState == origin || (origin == ConnectionState.SWITCHING && newState == ConnectionState.CONNECTING)) {
            return
        }
        // The state is written before the listeners run, so a listener that reads state sees
        // newState.
        state = newState
        listeners.forEach {
            it.onStateChanged(newState, initial)
        }
    }
}
