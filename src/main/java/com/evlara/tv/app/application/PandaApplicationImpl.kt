/*
 * Application entry point that sets up crash reporting, file logging and a notification channel in
 * every process, then splits by process. The main process runs initialize(), which installs the
 * default EventBus, starts Koin, registers activity callbacks, recopies bundled asset files after
 * an install or update, and starts the AppInitializer. Other processes skip all of that and only
 * give the VPN service a ServiceHooks object. All of this reads the same lazily built "settings"
 * store, which holds the user id, the last copy time and the token.
 */
package com.evlara.tv.app.application

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.content.getSystemService
import app.compat.ApiCompat
import app.context.AppConfig
import app.context.AppContext
import app.logging.CrashHandler
import app.logging.FileLogger
import app.events.AppEventBusIndex
import app.logger.Logger
import app.prefs.SharedPrefsStore
import app.startup.AppInitializer
import app.ui.ActivityCallbacks
import com.evlara.ss.bg.ServiceHooks
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlara.ss.bg.VpnService
import java.io.File
import java.io.IOException
import kotlinx.coroutines.MainScope
import di.DataModule
import di.ViewModelModule
import di.appModule
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Application for Android TV
 */
class PandaApplicationImpl : Application(), AppContext {
    /**
     * Settings
     */
    val settings: SharedPrefsStore by lazy { SharedPrefsStore(this, "settings") }

    val vpnApi by lazy { }

    val config = AppConfig

    /**
     * The application's coroutine scope
     */
    @JvmField
    val scope = MainScope()

    /**
     * Initializer
     */
    val initializer: AppInitializer by lazy { AppInitializer(this) }

    override fun onCreate() {
        super.onCreate()
        // Crash reporting
        FirebaseApp.initializeApp(this)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The stored user id is a Long, so crash reports carry its decimal string.
        crashlytics.setUserId(settings.getLong("userId").toString())
        crashlytics.setCrashlyticsCollectionEnabled(true)
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        // Setup Logger
        val logDir = File(filesDir, "logger").absolutePath
        // Every later Logger call in this process also writes to files under filesDir/logger.
        Logger.instance.printers.add(FileLogger(logDir))
        // Setup Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService<NotificationManager>()
            if (nm == null) {
                Logger.tag("TVNotification").error(null, "NotificationManager is Empty")
            } else {
                // Channels exist only from API 26. Up to API 28 the channel uses LOW, and on API
                // 29 and later it uses MIN, so API 28 gives LOW and API 30 gives MIN.
                val importance = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    NotificationManager.IMPORTANCE_LOW
                } else {
                    NotificationManager.IMPORTANCE_MIN
                }
                ApiCompat.noOp()
                nm.createNotificationChannel(ApiCompat.createChannel(importance))
            }
        }
        Logger.tag("PandaApplication").info("onCreate")
        // Full initialization only runs in the main process
        val currentPackageName = packageName
        // From API 28 the platform reports the process name directly. Older versions look up this
        // pid among the running processes. A null list or no match gives null, so that process is
        // treated as a secondary one.
        val currentProcessName = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            val pid = Process.myPid()
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningProcesses = am.runningAppProcesses
            if (runningProcesses != null) {
                runningProcesses.find { it.pid == pid }?.processName
            } else {
                null
            }
        }
        // Only the main process is named exactly like the package, so initialize() runs once, in
        // that process.
        if (currentPackageName == currentProcessName) {
            initialize()
            return
        }
        // Other processes only hand their hooks to the VPN service
        val hooks = ServiceHooks(this)
        // The lambdas read settings and token state when the VPN service calls them, not when the
        // hooks are set up.
        hooks.onStopped = { }
        hooks.settings = { settings }
        hooks.hasToken = { hasToken }
        VpnService.setting = hooks
    }

    /**
     * The steps run once per process. EventBus throws if its default instance already exists, and
     * startKoin throws if Koin has already started.
     */
    fun initialize() {
        registerDefaultInstance()
        initKoin()
        registerActivityLifecycleCallbacks(ActivityCallbacks())

        val flags = if (Build.VERSION.SDK_INT >= 28) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
        val packageInfo = packageManager.getPackageInfo(packageName, flags)
        // Copy the bundled asset files again after an install or update
        if (settings.getLong("lastInstallTime") != packageInfo.lastUpdateTime) {
            val assetManager = assets
            for (dirName in arrayOf("acl", "overture")) {
                try {
                    // Files from both folders land flat in filesDir. A name found in both ends up
                    // with the overture copy, because that folder is copied second. An IOException
                    // stops only the current folder. The time is still saved afterwards, so a
                    // failed copy waits for the next update.
                    for (filename in assetManager.list(dirName) ?: arrayOf()) {
                        assetManager.open("$dirName/$filename").use { s ->
                            File(filesDir, filename).outputStream().use { s.copyTo(it) }
                        }
                    }
                } catch (e: IOException) {
                    Logger.tag("CopyAclFiles").error(null, e.toString())
                }
            }
            settings.putLong("lastInstallTime", packageInfo.lastUpdateTime)
        }

        // The initializer starts last, after Koin's modules are available to it.
        initializer.start()
    }

    /**
     * Has Token
     */
    val hasToken: Boolean
        get() = settings.token.isNotEmpty()

    private fun registerDefaultInstance() {
        EventBus.builder()
            .addIndex(AppEventBusIndex())
            .installDefaultEventBus()
    }

    fun initKoin() {
        startKoin {
            androidContext(this@PandaApplicationImpl)
            modules(appModule(this@PandaApplicationImpl), ViewModelModule.module, DataModule.module)
        }
    }

}
