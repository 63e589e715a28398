package app.network.interceptor

import app.channel.DomainRepository
import kotlin.coroutines.Continuation

/**
 * The refresh that DomainFailoverInterceptor runs when no API domain is left. Mode 0 (target: the
 * lazy DomainRepository) reloads the domain list, whatever the age of the cached one; mode 1
 * (target: the interceptor) runs the interceptor's mode-0 provider.
 */
class FallbackDomainProvider(private val target: Any, completion: Continuation<*>?, private val mode: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (mode) {
        0 -> ((target as Lazy<*>).value as DomainRepository).cache.loadGroups(true)
        else -> (target as DomainFailoverInterceptor).fallbackDomainProvider()
    }
}
