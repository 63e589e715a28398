/*
 * Stores a suspend block and runs it on whatever scope run receives.
 */
package app.channel

import kotlinx.coroutines.CoroutineScope

internal class ScopedBlockRunner<T>(
    private val block: suspend CoroutineScope.() -> T
) {
    suspend fun run(scope: CoroutineScope): T = scope.block()
}
