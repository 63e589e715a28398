package com.evlara.tv.proxy

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import connection.ConnectionState
import connection.ConnectionStateListener
import events.ConnectionEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import logging.get
import kotlin.LazyThreadSafetyMode

/**
 * Only delete does work, by starting a connect. The other operations return null or 0.
 */
internal class ConnectionProvider : ContentProvider(),
    ConnectionStateListener {

    val settingsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create<ProxySettings>() }

    val connectionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create<ConnectionManager>() }

    val clientLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create<ApiClient>() }

    val scope = MainScope()

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    override fun onCreate(): Boolean {
        get("ConnectionProvider").t("onCreate")
        return true
    }

    override fun onEventListener(value: ConnectionEvent) {
    }

    /**
     * Entering CONNECTING cancels any connect started by delete.
     */
    override fun onConnectionStateChanged(value: ConnectionState, flag: Boolean) {
        if (value == ConnectionState.CONNECTING) {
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
        get("ConnectionProvider").t("delete")
        // Returns 1 at once while connect runs on the main scope.
        val delete = scope.launch {
            connect()
        }
        // This fires on completion, failure or cancellation alike.
        delete.invokeOnCompletion {
            connectionLazy.value.removeListener(this)
        }
        return 1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
