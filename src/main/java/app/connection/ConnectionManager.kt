package app.connection

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.net.ConnectivityManager
import app.channel.ConnectionRepository
import app.channel.DomainStorageHolder
import app.config.cancelGuardJob
import app.error.ConnectionError
import app.log.LoggerFactory
import app.settings.PreferenceStore
import com.evlara.tv.repository.entity.ChannelSummary
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Owns the connection state and runs connect and disconnect jobs on one main scope, cancelling
 * earlier jobs before each new one.
 */
class ConnectionManager(app: Application) {

    internal val app: Application

    internal val channelRepository: ConnectionRepository

    /**
     * Volatile so reads from jobs see the latest value; changes go through updateState.
     */
    @Volatile
    var state: ConnectionState = ConnectionState.IDLE

    internal val domainHolder: DomainStorageHolder

    /**
     * Copy-on-write lets listeners be added or removed while a notification is iterating.
     */
    internal val listeners = CopyOnWriteArraySet<ConnectionStateListener>()

    internal val settings: PreferenceStore

    internal val scope = MainScope()

    internal val notifier: RemoteConnection

    init {
        this.app = app
        channelRepository = app.get()
        domainHolder = app.get()
        settings = app.get()
        notifier = RemoteConnection(app, this)
    }

    fun bind() {
        LoggerFactory.getLogger("ConnectionImpl").info("bind state[$state]")
        notifier.bind()
    }

    fun connect(channel: ChannelSummary, restart: Boolean) {
        LoggerFactory.getLogger("ConnectionImpl").info("connect id=${channel.id} state=$state restart=$restart")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        cm?.let { connectivityManager ->
            // Log the capabilities of every network
            val allNetworks = connectivityManager.allNetworks

            for (network in allNetworks) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                LoggerFactory.getLogger("ConnectionImpl").info("Network Info: $capabilities")
            }


        }

        // Cancels a pending connect or disconnect so it cannot finish after this request and
        // overwrite its state.
        scope.coroutineContext.cancelChildren()
        // From CONNECTED or SWITCHING a plain connect is a switch; restart forces CONNECTING.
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
        // The old guard could otherwise heartbeat or disconnect during the new connect; ConnectJob
        // schedules a fresh one on success.
        scheduler.cancelGuardJob()
        scope.launch {
            ConnectJob(this, this@ConnectionManager, channel).run()
        }
    }

    fun disconnect() {
        LoggerFactory.getLogger("ConnectionImpl").info("disconnect state=$state")
        // A running connect is cancelled so it cannot report success after the disconnect.
        scope.coroutineContext.cancelChildren()
        scope.launch {
            DisconnectJob(this@ConnectionManager).run()
        }
    }

    fun notifyError(error: ConnectionError) {
        LoggerFactory.getLogger("ConnectionImpl").info("\u8fde\u63a5\u9519\u8bef $error")
        if (error !is AuthFailure || error.authData.key != "canceled") {
            listeners.forEach {
                it.onError(error)
            }
        }
    }

    fun updateState(newState: ConnectionState, initial: Boolean) {
        LoggerFactory.getLogger("ConnectionImpl").info("\u8fde\u63a5\u72b6\u6001\u66f4\u65b0 $state to $newState")
        // Runs before the equality check, so STOPPED always cancels jobs and the guard; a calling
        // job in this scope is cancelled too but finishes this method, which does not suspend.
        if (newState == ConnectionState.STOPPED) {
            // Cancel running jobs
            scope.coroutineContext.cancelChildren()
            // Cancel the guard job
            val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            scheduler.cancelGuardJob()
        }
        val origin = state
        // Repeated states are not re-broadcast, and CONNECTING is ignored while SWITCHING so
        // listeners keep seeing a switch.
        if (newState == origin || (origin == ConnectionState.SWITCHING && newState == ConnectionState.CONNECTING)) {
            return
        }
        state = newState
        listeners.forEach {
            it.onStateChanged(newState, initial)
        }
    }
}
