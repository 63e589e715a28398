/*
 * Bounded last-in-first-out pool of reusable instances: acquire returns the most recently stored
 * item, or null when empty, and a full pool drops further instances.
 */
package app.util.pool

open class ObjectPool<T : Any>(maxSize: Int = 256) {
    init { require(maxSize > 0) { "The max pool size must be > 0" } }
    private val items = arrayOfNulls<Any>(maxSize)
    private var size = 0
    open fun acquire(): T? = if (size > 0) { val i = size - 1; @Suppress("UNCHECKED_CAST") val o = items[i] as T; items[i] = null; size--; o } else null
    open fun push(instance: T) { if (size < items.size) items[size++] = instance }
    /**
     * Throws if this exact instance, compared by identity, is already pooled; returns false when
     * the pool is full.
     */
    open fun release(instance: T): Boolean { check(items.none { it === instance }) { "Already in the pool!" }; if (size < items.size) { items[size++] = instance; return true }; return false }
}
