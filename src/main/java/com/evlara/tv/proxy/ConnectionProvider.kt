/*
 * A ContentProvider whose only working call is delete, which starts a ProviderStartJob in a
 * main-thread scope and reports 1 row at once, before that job finishes. query, insert, getType
 * and update return null or 0. As a ConnectionStateListener, it cancels any running job when the
 * state turns CONNECTING.
 */
package com.evlara.tv.proxy

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.channel.ConnectionRepository
import app.connection.ConnectionManager
import app.connection.ConnectionState
import app.connection.ConnectionStateListener
import app.connection.ProviderStartJob
import app.context.AppContext
import app.logger.Logger
import app.logging.ChannelLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import model.CodedValue
import org.koin.android.ext.android.get

internal class ConnectionProvider : ContentProvider(),
    ConnectionStateListener {

    val application by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AppContext>() }

    /**
     * Kept as a Lazy object and read through value only when a delete's job completes.
     */
    val connectionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ConnectionManager>() }

    val channelRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ConnectionRepository>() }

    val channelLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ChannelLoader>() }

    val scope = MainScope()

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    override fun onCreate(): Boolean {
        Logger.tag("ConnectionProvider").info("onCreate")
        return true
    }

    override fun onError(error: CodedValue) {
    }

    override fun onStateChanged(value: ConnectionState, flag: Boolean) {
        if (value == ConnectionState.CONNECTING) {
            // Only the children are cancelled, so later delete calls can still launch in the same
            // scope.
            scope.coroutineContext.cancelChildren()
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun query(u: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        Logger.tag("ConnectionProvider").info("delete")
        val delete = scope.launch {
            ProviderStartJob(this@ConnectionProvider).run()
        }
        // Runs whether the job finishes, fails or is cancelled, so after every delete the provider
        // is removed from the manager's listeners.
        delete.invokeOnCompletion {
            connectionLazy.value.listeners.remove(this)
        }
        return 1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
