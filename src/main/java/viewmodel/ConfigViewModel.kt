package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The settings a running connection is built from (the proxy mode): a screen that changes one
 * calls changed(), and the main screen, which loads this, reconnects with it.
 */
class ConfigViewModel : ViewModel() {
    private val changes = MutableLiveData<Unit?>()

    /**
     * The changes from now on; with [current] true, also one made before.
     */
    fun loadConfig(current: Boolean): LiveData<Unit?> {
        if (!current) {
            changes.value = null
        }
        return changes
    }

    fun changed() {
        changes.value = Unit
    }
}
