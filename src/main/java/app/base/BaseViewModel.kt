package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import com.evlara.tv.app.model.base.ModelBinder

/**
 * Base of the view models that run one request at a time for a screen: [loading] is true while
 * a request runs, and the screen ignores further clicks meanwhile.
 */
abstract class BaseViewModel : ViewModel() {
    @JvmField
    var loading = false

    /**
     * Cancels the jobs this model still runs, before a new one starts.
     */
    fun reset() {
        viewModelScope.coroutineContext.cancelChildren()
    }

    /**
     * Runs [block] in this model's scope for [collector]; the collector is released from its
     * screen when the job ends, however it ends.
     */
    fun launch(collector: ModelBinder<*>, block: suspend (CoroutineScope) -> Unit) {
        viewModelScope.launch { block(this) }.invokeOnCompletion { collector.unbind() }
    }
}
