package com.evlara.ss.bg

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.connection.ForegroundNotification
import app.prefs.SharedPrefsStore
import com.evlara.tv.app.ui.main.MainActivity

/**
 * What the application hands to [VpnService] in the service's own process (set by
 * PandaApplicationImpl as [VpnService.setting]).
 */
class ServiceHooks(private val context: Context) {
    /** Runs after the service has reported STOPPED. */
    var onStopped: () -> Unit = { }

    /** The settings store. */
    lateinit var settings: () -> SharedPrefsStore

    /** Whether an account token is stored. */
    lateinit var hasToken: () -> Boolean

    /**
     * Opens the main screen, from the system VPN dialog and from the notification.
     */
    fun pendingIntent(): PendingIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )

    fun notification(service: VpnService): ForegroundNotification? = ForegroundNotification(service)

    fun disconnected() = onStopped()
}
