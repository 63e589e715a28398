package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;

import app.prefs.LifecycleCallback;

/**
 * Base of the app's settings store: typed reads and writes of one SharedPreferences file. A read
 * of a key that holds another type throws ClassCastException; a missing key gives the default.
 */
public class PrefsStorage {
    private final SharedPreferences preferences;

    public PrefsStorage(Context context, String prefsName) {
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /**
     * Runs onChange after every change of a stored value until the owner is destroyed.
     */
    public void observeChanges(LifecycleOwner owner, Runnable onChange) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> onChange.run();
        preferences.registerOnSharedPreferenceChangeListener(listener);
        owner.getLifecycle().addObserver(new LifecycleCallback(this, listener));
    }

    public void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void removeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
