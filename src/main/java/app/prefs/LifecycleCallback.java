/*
 * Lifecycle observer with two behaviours chosen by the constructor. Kind 0 unregisters a
 * shared-preference listener from a PrefsStorage when its owner is destroyed. Kind 1 schedules a
 * delayed EmojiCompat load on the first onCreate and then detaches itself. target and payload hold
 * the two constructor arguments, whose types depend on kind, and each callback casts them back.
 * Only kind 0 reacts in onDestroy and only kind 1 in onCreate; all other callbacks do nothing for
 * either kind.
 */
package app.prefs;

import storage.PrefsStorage;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleCallback implements DefaultLifecycleObserver {
    public final int kind;
    public final Object target;
    public final Object payload;

    private final void handleBeforeCreate(LifecycleOwner lifecycleOwner) {
    }

    private final void handleBeforeResume(LifecycleOwner lifecycleOwner) {
    }

    private final void handleBeforePause(LifecycleOwner lifecycleOwner) {
    }

    private final void handleBeforeStart(LifecycleOwner lifecycleOwner) {
    }

    private final void handleBeforeStop(LifecycleOwner lifecycleOwner) {
    }

    private final void handleAfterCreate(LifecycleOwner lifecycleOwner) {
    }

    private final void handleAfterResume(LifecycleOwner lifecycleOwner) {
    }

    private final void handleAfterPause(LifecycleOwner lifecycleOwner) {
    }

    private final void handleAfterStart(LifecycleOwner lifecycleOwner) {
    }

    private final void handleAfterStop(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        switch (this.kind) {
            case 0 -> {
            }
            // Kind 1: getClass throws if no initializer was given.
            default -> {
                ((EmojiCompatInitializer) this.payload).getClass();
                // From API 28 an asynchronous main-looper handler is used, so the posted load is
                // not held behind synchronization barriers; older versions fall back to a plain
                // main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // The load runs 500 ms later, and only if EmojiCompat has been configured by
                    // then; otherwise nothing happens.
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                }, 500L);
                ((Lifecycle) this.target).removeObserver(this);
            }
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        switch (this.kind) {
            case 0 -> {
                ((PrefsStorage) this.target).removeListener((SharedPreferences.OnSharedPreferenceChangeListener) this.payload);
            }
            default -> {
            }
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    /**
     * Kind 0 stores the PrefsStorage as target and the listener as payload, which is the pair
     * onDestroy passes to removeListener.
     */
    public LifecycleCallback(PrefsStorage owner, SharedPreferences.OnSharedPreferenceChangeListener callback) {
        this.kind = 0;
        this.target = owner;
        this.payload = callback;
    }

    public LifecycleCallback(EmojiCompatInitializer initializer, Lifecycle owner) {
        this.kind = 1;
        this.payload = initializer;
        this.target = owner;
    }
}
