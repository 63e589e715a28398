package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.logger.Logger

/**
 * Logs each activity's life so the log files show which screen the user was on.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        Logger.tag("Activity").info("created ${activity.javaClass.simpleName}")

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) =
        Logger.tag("Activity").info("resumed ${activity.javaClass.simpleName}")

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) =
        Logger.tag("Activity").info("destroyed ${activity.javaClass.simpleName}")
}
