package app.logging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the list off the main thread and hands it to the sink.
 */
internal class ListLoader(
    private val listSink: ReceiverRegistry
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // loadItems runs on the IO dispatcher; setItems runs back on the caller's context.
        val list = withContext(Dispatchers.IO) {
            listSink.loadItems()
        }
        listSink.setItems(list)
    }
}
