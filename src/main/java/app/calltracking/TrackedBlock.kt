package app.calltracking

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs block as the body of the coroutine that a tracked call blocks on (runBlocking).
 */
class TrackedBlock(private val block: suspend () -> Any?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = block()
}
