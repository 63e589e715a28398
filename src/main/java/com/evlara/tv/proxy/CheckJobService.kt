/*
 * A JobService that reads a GuardConfig from the job extras, runs a HeartbeatRunner for it in a
 * main-thread scope, and passes the outcome to JobFinishCallback. Each start takes a schedule
 * token and a fresh check id, mirrors both into the companion's volatile fields, and cancels any
 * run still active so only the latest continues. onStopJob cancels the run, drops its token from
 * activeTokens, and clears the current values when they belong to that token.
 */
package com.evlara.tv.proxy

import android.app.job.JobParameters
import android.app.job.JobService
import app.channel.ConnectionRepository
import app.channel.DomainStorageHolder
import app.connection.ConnectionManager
import app.connection.HeartbeatRunner
import app.connection.JobFinishCallback
import app.logger.Logger
import app.prefs.SharedPrefsStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get

internal class CheckJobService : JobService() {

    val appSettings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SharedPrefsStore>() }

    val connectionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ConnectionManager>() }

    val domainHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<DomainStorageHolder>() }

    val channelRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ConnectionRepository>() }

    val scope = MainScope()

    companion object {

        // Shared by every instance in the process; supplies tokens for jobs scheduled without one.
        val scheduleTokens = AtomicLong(0)

        val checkIds = AtomicLong(0)

        val activeTokens: ConcurrentHashMap.KeySetView<Long, Boolean> = ConcurrentHashMap.newKeySet<Long>()

        @JvmField
        @Volatile
        var currentToken = -1L

        @JvmField
        @Volatile
        var currentCheckId = -1L
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag("CheckJobService").info("onCreate")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val extras = params.extras
        val value = extras.getString("extra-config")
        Logger.tag("CheckJobService").info("onStartJob value=$value")
        if (value == null) {
            Logger.tag("CheckJobService").info("onStartJob 无数据")
            // Returning false tells the system no work is pending, so the job ends at once.
            return false
        }
        val result = kotlin.runCatching {
            domainHolder.storage.adapter(GuardConfig::class.java).fromJson(value)
        }
        val config = result.getOrNull()
        if (config == null) {
            Logger.tag("CheckJobService").info("onStartJob 解析异常")
            return false
        }
        // Bundle.getLong returns 0 for a missing key, so an absent token also draws a new one from
        // scheduleTokens.
        val token = params.extras?.getLong("extra-schedule-token")
        // A non-positive token means the job was not scheduled with one
        val tokenValue = if (token != null && token > 0L) {
            token
        } else {
            scheduleTokens.incrementAndGet()
        }
        val checkId = checkIds.incrementAndGet()
        currentToken = tokenValue
        currentCheckId = checkId
        Logger.tag("CheckJobService").info("checkConnection id=${config.id}")
        val scope = scope
        // Cancelling only the children keeps the scope usable for the launch below.
        scope.coroutineContext.cancelChildren()
        val job = scope.launch {
            HeartbeatRunner(this@CheckJobService, config).run()
        }
        // Fires on success, failure or cancellation. A run cancelled by a newer start still passes
        // its own token and check id, which then no longer match currentToken and currentCheckId.
        job.invokeOnCompletion {
            JobFinishCallback(tokenValue, checkId, this, params).invoke(it)
        }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.tag("CheckJobService").info("onStopJob")
        val scope = scope
        scope.coroutineContext.cancelChildren()
        val token = params?.extras?.getLong("extra-schedule-token")
        val tokenValue = if (token != null && token > 0L) {
            token
        } else {
            null
        }
        val removed = tokenValue?.let { activeTokens.remove(it) } ?: false
        if (tokenValue != null && currentToken == tokenValue) {
            currentToken = -1L
            currentCheckId = -1L
        }
        // True asks the system to reschedule. It is false only when the token was found in
        // activeTokens and removed.
        return !removed
    }
}
