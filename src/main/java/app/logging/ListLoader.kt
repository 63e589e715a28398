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

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The installed packages are listed on the IO dispatcher; setItems runs back on the
        // caller's context.
        val list = withContext(Dispatchers.IO, InstalledPackagesLoader(listSink, null) as suspend CoroutineScope.() -> List<*>)
        listSink.setItems(list)
    }
}
