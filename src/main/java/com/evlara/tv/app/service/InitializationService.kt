package com.evlara.tv.app.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.repository.entity.AclFileInfo

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import logging.Logger

import org.koin.android.ext.android.get

import repository.AclRepository
import repository.TokenFetcher

import result.Success

class InitializationService : Service() {
    @JvmField
    val scope = MainScope()

    companion object {
        @JvmField
        var needCheck = true
    }

    private val lazyRepository by lazy { get<AclRepository>() }

    private val lazyApi by lazy {
        get<TokenFetcher>()
    }

    private val lazyHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (application as PandaApplicationImpl).settings()
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag("InitializationService").debug("onCreate")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.tag("InitializationService").debug("onStartCommand needCheck=$needCheck")
        scope.launch {
            fetchAndFilterAcl()
        }
        // If the system kills the service, it is not recreated, so an interrupted fetch waits for
        // the next explicit start.
        return START_NOT_STICKY
    }

    /**
     * When the result is not Success, nothing is fetched.
     */
    suspend fun fetchAndFilterAcl() {
        val tokenFetcher = get<TokenFetcher>()
        val repository = get<AclRepository>()
        val listResult = repository.getAclFiles()
        if (listResult is Success) {
            val neededFiles =
                setOf("bypass-china", "bypass-lan-china", "gfwlist", "china-list")
            // Only the known ACL lists are kept
            val files = (listResult.data as Iterable<*>).filter {
                // Throws ClassCastException if the list holds anything other than AclFileInfo.
                val info = it as AclFileInfo
                // Keeps, for example, "gfwlist.acl" and drops "gfwlist.txt" and "other.acl".
                info.name.endsWith(".acl") && neededFiles.contains(
                    info.name.removeSuffix(".acl")
                )
            }
            // Suspends until every coroutine started inside fetch has finished.
            coroutineScope {
                tokenFetcher.fetch(this@InitializationService, files)
            }
        }
    }
}
