package home

import com.evlara.tv.app.ui.main.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/**
 * What the main screen does with the channel groups it loads at its start: once the screen has
 * been shown, it reads the chosen channel again (from the groups just stored) and redraws it.
 */
class ChannelListHandler(
    private val fragment: MainFragment,
    private val scope: CoroutineScope,
    private val shown: Deferred<Unit>
) : (List<*>) -> Unit {
    override fun invoke(groups: List<*>) {
        scope.launch {
            shown.await()
            fragment.updateChannels(false)
        }
    }
}
