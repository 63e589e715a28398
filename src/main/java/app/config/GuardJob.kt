package app.config

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import app.channel.DomainStorageHolder
import app.logger.Logger
import com.evlara.tv.proxy.CheckJobService
import com.evlara.tv.proxy.GuardConfig
import com.squareup.moshi.internal.Util

/**
 * The guard job part of GuardScheduler.kt (its companion), under the name its callers use; the
 * rest of that file is library code (Measurement flags, media data sources, a component
 * registrar) and stays out of the build.
 */
object GuardScheduler {

    /**
     * 启动守护任务.
     *
     * 延迟取 max(重试间隔或常规间隔, 120) 秒，配置序列化为 JSON 后随 extras 传给 [CheckJobService]。
     */
    @JvmStatic
    fun startGuard(context: Context, config: GuardConfig, json: DomainStorageHolder) {
        Logger.tag("CheckJobService").info("startGuard $config")
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Calls from inside the job service skip the cancel; any other caller drops the
        // pending job first.
        if (context !is CheckJobService) {
            cancelGuardJob(scheduler)
        }
        // A nonzero retry count selects retryDelay; either value is raised to at least 120
        // seconds, so 60 gives 120 and 300 stays 300.
        val interval = (if (config.retryTimes != 0) config.retryDelay else config.delay).coerceAtLeast(120)
        val triggerMs = interval * 1000L
        val extras = PersistableBundle().apply {
            putString("extra-config", json.storage.adapter<GuardConfig>(GuardConfig::class.java, Util.NO_ANNOTATIONS, null).toJson(config))
            // Each schedule carries a new value from the shared counter.
            putLong("extra-schedule-token", CheckJobService.scheduleTokens.incrementAndGet())
        }
        // Job id 1 is the same id cancelGuardJob cancels; scheduling it again replaces a
        // pending job with that id.
        val builder = JobInfo.Builder(1, ComponentName(context, CheckJobService::class.java))
            .setPersisted(false)
            .setRequiresCharging(false)
            .setRequiresDeviceIdle(false)
            .setMinimumLatency(triggerMs)
            .setExtras(extras)
            .apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The deadline is 10 ms after the minimum latency, e.g. 120000 ms gives
                    // 120010 ms.
                    setOverrideDeadline(triggerMs + 10L)
                }
            }
        try {
            scheduler.schedule(builder.build())
        } catch (e: Exception) {
            // A scheduling failure is only logged; the caller is not told.
            Logger.tag("CheckJobService").error(null, "Job启动失败")
        }
    }

    /**
     * 取消守护 Job。
     *
     * 若当前记录了有效的 token 与检查 id，先把 token 加入 activeTokens（onStopJob 见到它就不再重排）。
     */
    @JvmStatic
    fun cancelGuardJob(scheduler: JobScheduler) {
        val token = CheckJobService.currentToken
        // The token is queued only when both it and the check id are set, that is, not -1, and
        // before the job is cancelled.
        if (token != -1L && CheckJobService.currentCheckId != -1L) {
            CheckJobService.activeTokens.add(token)
        }
        scheduler.cancel(1)
    }
}
