/*
 * Runs startup work as a started, unbound Android service. Each start command launches a
 * StopServiceTask on a main-thread coroutine scope that lives as long as the service, and
 * onDestroy cancels that scope so any unfinished task stops with it. fetchAndFilterAcl narrows the
 * LoggerRepository listing to four ACL files and hands them to the AccessTokenFetcher.
 */
package com.evlara.tv.app.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import app.channel.AccessTokenFetcher
import app.channel.LoggerRepository
import app.logger.Logger
import app.result.Success
import app.service.init.StopServiceTask
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.AclFileInfo

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get

class InitializationService : Service() {
    @JvmField
    val scope = MainScope()

    companion object {
        // Shared by every instance through the companion; in this class it is only logged.
        @JvmField
        var needCheck = true
    }

    private val lazyRepository by lazy { get<LoggerRepository>() }

    private val lazyApi by lazy {
        get<AccessTokenFetcher>()
    }

    private val lazyHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (application as PandaApplicationImpl).settings
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag("InitializationService").debug("onCreate")
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * START_NOT_STICKY keeps the system from recreating the service after killing it, so the task
     * runs again only on the next explicit start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.tag("InitializationService").debug("onStartCommand needCheck=$needCheck")
        scope.launch {
            StopServiceTask(this@InitializationService).run()
        }
        return START_NOT_STICKY
    }

    suspend fun fetchAndFilterAcl() {
        val tokenFetcher = get<AccessTokenFetcher>()
        val repository = get<LoggerRepository>()
        val listResult = repository.fetchLoggerList()
        // A listing that is not a Success skips the fetch entirely.
        if (listResult is Success) {
            val neededFiles =
                setOf("bypass-china", "bypass-lan-china", "gfwlist", "china-list")
            // Only the known ACL lists are kept
            val files = (listResult.data as Iterable<*>).filter {
                val info = it as AclFileInfo
                // For example, gfwlist.acl is kept, while gfwlist.txt and other.acl are dropped.
                info.name.endsWith(".acl") && neededFiles.contains(
                    info.name.removeSuffix(".acl")
                )
            }
            coroutineScope {
                tokenFetcher.fetch(this@InitializationService, files)
            }
        }
    }
}
