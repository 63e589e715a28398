package viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.SharedPrefsStore

/**
 * The setting a running connection is built from, the proxy mode ("route"): whichever screen
 * changes it, the main screen, which loads this, hears it and reconnects with it.
 */
class ConfigViewModel(private val settings: SharedPrefsStore) : ViewModel() {
    private val changes = MutableLiveData<Unit?>()

    private var route = settings.route

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        val now = settings.route
        if (now != route) {
            route = now
            changes.value = Unit
        }
    }

    init {
        settings.addListener(listener)
    }

    /**
     * The changes from now on; with [current] true, also one made before.
     */
    fun loadConfig(current: Boolean): LiveData<Unit?> {
        if (!current) {
            changes.value = null
        }
        return changes
    }

    override fun onCleared() {
        settings.removeListener(listener)
    }
}
