/*
 * Binds the stored requestState to a SessionSyncFlow, so that a caller can launch it with only a
 * coroutine scope; the scope is passed through unchanged.
 */
package app.logging

import kotlinx.coroutines.CoroutineScope
import com.evlara.tv.app.model.base.ModelBinder

/**
 * Runs the wrapped [handler] with the request's collector.
 */
internal class ActionRunner(
    private val requestProvider: ChannelSyncer,
    private val requestState: ModelBinder<List<*>>,
    private val handler: SessionSyncFlow
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler(scope, requestState)
    }
}
