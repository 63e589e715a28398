/*
 * Routes one Result to optional callbacks for a caller tied to a lifecycle. The constructor runs
 * the initializer, which sets the callbacks and may call observe. observe registers the binder
 * with the owner's lifecycle, stores the success block and then runs onBound to start the work.
 * dispatch hands a Success's data or the Failure to those callbacks, and the owner's ON_DESTROY
 * clears all three.
 */
package com.evlara.tv.app.model.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import app.result.Failure
import app.result.Result
import app.result.Success

class ModelBinder<R>(
    initializer: ModelBinder<R>.() -> Unit,
    val onBound: ModelBinder<R>.() -> Unit
) : LifecycleObserver {
    var onSuccess: ((R) -> Unit)? = null
    var onError: ((Failure) -> Unit)? = null
    var onLoading: ((Boolean) -> Unit)? = null

    init {
        initializer(this)
    }

    var lifecycleOwnerRef = WeakReference<LifecycleOwner?>(null)

    fun dispatch(resource: Result<R>) {
        // A Success goes through notifySuccess, so null data is dropped. A Failure is passed whole
        // to onError.
        when (resource) {
            is Success -> notifySuccess(resource.data)
            is Failure -> onError?.invoke(resource)
        }
    }

    /**
     * After this, a result that arrives late reaches no callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        onSuccess = null
        onError = null
        onLoading = null
    }

    fun unbind() {
        lifecycleOwnerRef.get()?.lifecycle?.removeObserver(this)
    }

    fun notifyLoading(loading: Boolean) {
        onLoading?.invoke(loading)
    }

    fun notifySuccess(value: R?) {
        value?.let { onSuccess?.invoke(it) }
    }

    // Attaches to the owner's lifecycle and starts the bound work.
    fun LifecycleOwner.observe(block: (R) -> Unit) {
        // Only DESTROYED ranks below INITIALIZED, so a destroyed owner binds nothing and onBound
        // never runs.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            lifecycleOwnerRef = WeakReference(this)
            lifecycle.addObserver(this@ModelBinder)
            onSuccess = block
            // This runs last, so a result produced while onBound runs already finds onSuccess set.
            onBound(this@ModelBinder)
        }
    }
}
