/*
 * Turns a list of upstream candidates into at most ten distinct numeric addresses, kept in
 * first-seen order. Candidates are trimmed, skipped when blank or when they contain forbidden or
 * control characters, and then looked up one by one. A lookup error drops only that candidate,
 * while cancellation is rethrown. A candidate that is already numeric is normalised directly, and
 * the others are resolved through the current network.
 */
package app.vpn

import com.evlara.ss.JniHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import validation.isForbiddenGoFileCharacter
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

class ResolveUpstreams(
    private val candidates: List<String>,
    private val networkHolder: NetworkHolder,
) {
    suspend fun CoroutineScope.resolve(): List<String> {
        val set = LinkedHashSet<String>()
        for (candidate in candidates) {
            currentCoroutineContext().ensureActive()
            val domain = candidate.trim()
            if (domain.isEmpty()) continue
            if (domain.any { it.isForbiddenGoFileCharacter() || it.isISOControl() }) continue
            val nodes = try {
                lookupDomainNodes(domain)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                continue
            }
            currentCoroutineContext().ensureActive()
            // At most ten distinct addresses are collected.
            for (node in nodes) {
                set += node
                // Duplicates do not count: if the first candidate gives eight addresses and the
                // second gives five new ones, the method returns after two of those, with ten
                // entries.
                if (set.size >= 10) return set.toList()
            }
        }
        currentCoroutineContext().ensureActive()

        // This fails only when every candidate was skipped or resolved to nothing.
        if (set.isEmpty()) throw UnknownHostException("No upstream candidate could be resolved")
        return set.toList()
    }

    private suspend fun CoroutineScope.lookupDomainNodes(domain: String): List<String> {
        JniHelper.parseNumericAddress(domain)?.let { InetAddress.getByAddress(it).hostAddress }?.let {
            return listOf(it)
        }

        val network = networkHolder.network
        val addresses =
            network?.getAllByName(domain)?.mapNotNull { it?.hostAddress } ?: emptyList()
        return addresses.mapNotNull {
            currentCoroutineContext().ensureActive()
            try {
                JniHelper.parseNumericAddress(it)?.let { addr ->
                    InetAddress.getByAddress(addr).hostAddress
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (ignored: Exception) {
                null
            }
        }
    }
}
