/*
 * Bundles several unrelated helpers behind one class, and only the flag lookup in value() depends
 * on kind. The rest do small fixed jobs: console logging, the wall clock, ByteBuffer-backed media
 * sources, removing repeated spans from stack traces, rebuilding registrar components and building
 * one fixed ViewModel. The companion object schedules and cancels a single JobScheduler job with
 * id 1, which runs CheckJobService. startGuard cancels any earlier job first, unless it is called
 * from inside the service itself.
 */
package app.config

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.PersistableBundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.channel.DomainStorageHolder
import app.components.ComponentDef
import app.components.ComponentFactory
import app.json.GuardConfigAdapter
import app.log.Logger2
import app.logging.LoggerFactory
import app.media.ByteBufferDataSource
import app.media.DataSourceSetter
import app.pool.Resettable
import app.stacktrace.StackTraceFilter
import app.supply.Supplier
import app.support.drag.DragHelper
import app.time.Clock
import app.viewmodel.HolderViewModel
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.v4_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.y4
import com.google.firebase.components.ComponentRegistrar
import com.evlara.tv.proxy.CheckJobService
import com.evlara.tv.proxy.GuardConfig
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.logging.Level

/**
 * 多用途实现：按 [kind] 返回对应的标志值，并实现日志、时钟、媒体数据源等接口；
 * 伴生对象负责守护 Job 的调度与取消。
 */
open class GuardScheduler(@JvmField val kind: Int) : FlagSource, Clock, DataSourceSetter, Resettable,
    StackTraceFilter, ViewModelProvider.Factory, Logger2, Supplier {

    /**
     * Each kind first calls get() on one holder, then reads a value from a second object and casts
     * it. Kinds 0 and 1 give a nullable String and kinds 2 to 8 give a Boolean. Any kind outside
     * 0..8, negative ones included, falls through to the else branch. A null or wrongly typed
     * value in a Boolean branch throws ClassCastException or NullPointerException from the cast.
     */
    override fun value(): Any? {
        return when (kind) {
            0 -> {
                V2_2.r.get()
                X2_2.G.a() as String?
            }
            1 -> {
                V2_2.r.get()
                X2_2.j.a() as String?
            }
            2 -> {
                V2_2.r.get()
                X2_2.c.a() as Boolean
            }
            3 -> {
                A3_2.r.get()
                C3_2.b.a() as Boolean
            }
            4 -> {
                w4_2.r.get()
                y4.a.a() as Boolean
            }
            5 -> {
                u3_2.r.get()
                w3_2.a.a() as Boolean
            }
            6 -> {
                v4_2.r.get()
                x4_2.c.a() as Boolean
            }
            7 -> {
                v4_2.r.get()
                x4_2.a.a() as Boolean
            }
            8 -> {
                G3_2.r.get()
                I3_2.a.a() as Boolean
            }
            else -> {
                k4_2.r.get()
                m4_2.g.a() as Boolean
            }
        }
    }

    /**
     * Writes to standard output as bracketed level then message, so a Level.INFO call with "disk
     * full" prints "[INFO] disk full".
     */
    override fun log(level: Level, message: String) {
        println("[" + level + "] " + message)
    }

    /**
     * Ignores modelClass and returns a new HolderViewModel each call, so asking for any other
     * class fails with ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HolderViewModel() as T
    }

    /**
     * The item must be a MutableList, or the cast throws. The list is emptied in place rather than
     * replaced.
     */
    override fun reset(item: Any?) {
        (item as MutableList<*>).clear()
    }

    /**
     * The creation extras are dropped and the call goes through the single-argument overload.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Throws NameNotFoundException when the package is not installed, and returns whatever
     * signatures field the package info holds.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(packageName, 64).signatures
    }

    /**
     * The source must be a ByteBuffer. The retriever then reads the media through a
     * ByteBufferDataSource around it.
     */
    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        val buffer = source as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer))
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        val buffer = source as ByteBuffer
        extractor.setDataSource(ByteBufferDataSource(buffer))
    }

    /**
     * Returns the input array itself when nothing was dropped, and a shorter copy only when some
     * frames were removed. Trace A,B,A,B,A,B,C: at index 2, A was last seen at 0, so span 2
     * matches and is copied, making repeats 2. At index 4 the span matches again and repeats
     * becomes 3. C then resets repeats to 1, count reaches 7, equal to the size, and the original
     * array comes back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val lastSeen = HashMap<StackTraceElement, Int>()
        val kept = arrayOfNulls<StackTraceElement>(elements.size)
        var count = 0
        var repeats = 1
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previous = lastSeen[element]
            var last = index
            // A frame seen before starts a repeat when the whole span since then recurs here.
            var repeated = false
            if (previous != null) {
                // span is the distance back to the last index recorded for this frame. The check
                // below stops the comparison from reading past the end of the array.
                val span = index - previous
                if (index + span <= elements.size) {
                    repeated = true
                    for (offset in 0 until span) {
                        if (elements[previous + offset] != elements[index + offset]) {
                            repeated = false
                            break
                        }
                    }
                }
                if (repeated) {
                    // A repeated span is copied until it has occurred ten times in a row.
                    if (repeats < 10) {
                        System.arraycopy(elements, index, kept, count, span)
                        count += span
                        repeats++
                    }
                    // Even after the copy limit, the index jumps past the whole matched span, so
                    // later repeats are skipped rather than copied.
                    last = index + span - 1
                }
            }
            if (!repeated) {
                kept[count] = elements[index]
                count++
                repeats = 1
            }
            // Only the first frame of each step is recorded. Frames inside a skipped span keep
            // their older index.
            lastSeen[element] = index
            index = last + 1
        }
        val trimmed = arrayOfNulls<StackTraceElement>(count)
        System.arraycopy(kept, 0, trimmed, 0, count)
        if (count < elements.size) {
            return trimmed as Array<StackTraceElement>
        }
        return elements
    }

    override fun log(level: Level, message: String, e: Throwable) {
        println("[" + level + "] " + message)
        e.printStackTrace(System.out)
    }

    /**
     * Keeps the registrar's order. Unnamed components pass through unchanged, and named ones get a
     * new ComponentDef with every field the same except the factory.
     */
    @Suppress("UNCHECKED_CAST")
    fun processRegistrar(registrar: ComponentRegistrar): List<ComponentDef> {
        val list = ArrayList<ComponentDef>()
        for (component in registrar.components as List<ComponentDef>) {
            var result = component
            val name = component.name
            if (name != null) {
                // Named components are rebuilt around a wrapping factory.
                val factory = ComponentFactory(name, 2, component)
                val type = component.type
                val publishedEvents = component.publishedEvents
                val providedInterfaces = component.providedInterfaces
                val dependencies = component.dependencies
                val instantiation = component.instantiation
                result = ComponentDef(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents)
            }
            list.add(result)
        }
        return list
    }

    companion object {

        /**
         * 启动守护任务.
         *
         * 延迟取 max(重试间隔或常规间隔, 120) 秒，配置序列化为 JSON 后随 extras 传给 [CheckJobService]。
         */
        @JvmStatic
        fun startGuard(context: Context, config: GuardConfig, json: DomainStorageHolder) {
            // Every call logs the full config before anything is scheduled.
            LoggerFactory.forTag("CheckJobService").info("startGuard $config")
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // From inside CheckJobService the running job is not cancelled first. Any other
            // context cancels job 1, possibly queueing its token, before rescheduling.
            if (context !is CheckJobService) {
                cancelGuardJob(scheduler)
            }
            // A nonzero retryTimes selects retryDelay. Either way the result is at least 120
            // seconds: delay 30 gives 120 s (120000 ms), and retryTimes 2 with retryDelay 300
            // gives 300 s (300000 ms).
            val interval = (if (config.retryTimes != 0) config.retryDelay else config.delay).coerceAtLeast(120)
            val triggerMs = interval * 1000L
            val extras = PersistableBundle().apply {
                // The config travels as a JSON string, because a PersistableBundle cannot hold the
                // object itself.
                putString("extra-config", json.storage.adapter(GuardConfig::class.java, GuardConfigAdapter.annotations, null).toJson(config))
                // Each schedule takes a fresh value from the shared counter, so every scheduled
                // job carries its own token.
                putLong("extra-schedule-token", CheckJobService.tokenCounter.incrementAndGet())
            }
            // Uses the same job id 1 that cancelGuardJob cancels. Scheduling under an existing id
            // replaces that job in JobScheduler.
            val builder = JobInfo.Builder(1, ComponentName(context, CheckJobService::class.java))
                .setPersisted(false)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setMinimumLatency(triggerMs)
                .setExtras(extras)
                .apply {
                    // Only on API 24 and above is the builder passed to DragHelper.applyDeadline,
                    // with a value 10 ms past the minimum latency.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        DragHelper.applyDeadline(this, triggerMs + 10L)
                    }
                }
            // A scheduling failure is logged and swallowed, so the caller gets no exception and no
            // result.
            try {
                scheduler.schedule(builder.build())
            } catch (e: Exception) {
                LoggerFactory.forTag("CheckJobService").error(null, "Job启动失败")
            }
        }

        /**
         * 取消守护 Job。
         *
         * 若当前记录了有效的 token 与检查 id，先把 token 加入 pendingTokens。
         */
        @JvmStatic
        fun cancelGuardJob(scheduler: JobScheduler) {
            // -1 in either field skips the bookkeeping. Job 1 is cancelled in every case, and
            // cancelling when no job exists has no effect.
            val token = CheckJobService.activeToken
            if (token != -1L && CheckJobService.activeCheckId != -1L) {
                CheckJobService.pendingTokens.add(token)
            }
            scheduler.cancel(1)
        }
    }
}
