package app.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Failure
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Base of the view models whose screen follows a running flow: [loadingState] while it fetches,
 * each [state] it reaches, and the [error] that ends it.
 */
abstract class StateViewModel : ViewModel() {
    val loadingState = MutableLiveData<Boolean>()
    val state = MutableLiveData<Any>()
    val error = MutableLiveData<Failure>()

    fun setState(value: Any) {
        state.value = value
    }

    fun post(value: Any) {
        state.postValue(value)
    }

    /**
     * Cancels the flows this model still runs (a pending poll or refresh).
     */
    fun reset() {
        viewModelScope.coroutineContext.cancelChildren()
    }

    fun launchTask(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    /**
     * Hands this model's states and errors to [owner]'s callbacks while it is active.
     */
    inner class ResultObserver(private val owner: LifecycleOwner) {
        fun onSuccess(block: (Any) -> Unit) {
            state.observe(owner) { block(it) }
        }

        fun onFailure(block: (Failure) -> Unit) {
            error.observe(owner) { block(it) }
        }
    }
}
