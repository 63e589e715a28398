package com.evlara.tv.app.db

import C0.b_2
import C0.d_2

import D0.c_2

import android.database.Cursor
import android.os.Looper

import dao.ConverterSet
import dao.OpenDelegate

import java.util.Collections
import java.util.concurrent.locks.ReentrantReadWriteLock

import o.a_2

import z0.e_2
import z0.j_2
import z0.q_2

/**
 * Base class for the database. Subclasses supply the invalidation tracker, open helper, open
 * delegate and type converters.
 */
abstract class PandaDatabase {
    @Volatile
    @JvmField
    var openDatabase: c_2? = null
    lateinit var internalQueryExecutor: a_2
    @JvmField
    var transactionExecutor: q_2? = null

    lateinit var internalOpenHelper: b_2

    /**
     * This runs while the base class is being constructed, so createInvalidationTracker must not
     * rely on fields a subclass initialises.
     */
    @JvmField
    val invalidationTracker: j_2 = createInvalidationTracker()

    @JvmField
    var migrationList: ArrayList<Any>? = null

    @JvmField
    val typeConverterMap: LinkedHashMap<Any, Any> = LinkedHashMap()
    @JvmField
    val readWriteLock = ReentrantReadWriteLock()
    @JvmField
    val suspendingTransactionId = ThreadLocal<Any>()
    @JvmField
    val backingFieldMap: MutableMap<Any, Any> = Collections.synchronizedMap(LinkedHashMap())
    @JvmField
    val typeConverters: LinkedHashMap<Any, Any> = LinkedHashMap()
    open fun getTypeConverters(): Map<Class<out Any>, List<Any>> = emptyMap()
    open fun getRequiredAutoMigrationSpecs(): Set<Class<out Any>> = emptySet()
    open fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> = emptyList()

    /**
     * Throws only when called on the main looper's thread. It is fine from any other thread.
     */
    fun assertNotMainThread() {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.")
        }
    }

    abstract fun createInvalidationTracker(): j_2

    fun getOpenHelper(): b_2 {
        return internalOpenHelper
    }

    abstract fun createOpenHelper(config: f6.q_2): b_2

    abstract fun createOpenDelegate(): OpenDelegate

    abstract fun createTypeConverters(): ConverterSet

    fun beginTransaction() {
        assertNotMainThread()
        assertNotMainThread()
        val database = getOpenHelper().H()
        invalidationTracker.c(database)
        // Write-ahead logging allows a non-exclusive transaction
        if (database.l()) {
            database.c()
            return
        }
        database.a()
    }

    fun isOpen(): Boolean {
        val database = openDatabase
        // False until openDatabase is set, and again once its underlying database closes.
        return database != null && database.q.isOpen
    }

    fun endTransaction() {
        getOpenHelper().H().i()
        // The tracker is only notified when k() reports false after i().
        if (!getOpenHelper().H().k()) {
            val tracker = invalidationTracker
            // compareAndSet lets only one run of tracker.l be queued until the flag is reset to
            // false. Later calls find it true and skip.
            if (tracker.e.compareAndSet(false, true)) {
                tracker.a.internalQueryExecutor.execute(tracker.l)
            }
        }
    }

    fun setTransactionSuccessful() {
        getOpenHelper().H().r()
    }

    fun query(query: d_2): Cursor {
        assertNotMainThread()
        // Throws when this thread carries a suspending transaction id but k() is false.
        if (!getOpenHelper().H().k() && suspendingTransactionId.get() != null) {
            throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
        }
        return getOpenHelper().H().p(query)
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> unwrapOpenHelper(clazz: Class<T>, openHelper: b_2?): T? {
            // Unwraps nested e_2 helpers through a() until one matches clazz. It returns null when
            // nothing matches, including for a null helper.
            return when {
                clazz.isInstance(openHelper) -> openHelper as T
                openHelper is e_2 -> unwrapOpenHelper(clazz, openHelper.a())
                else -> null
            }
        }
    }
}
