package app.prefs;

import host.CallbackHost;

import tasks.LoadTask;

import handlers.AsyncHandlers;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.d_2;
import androidx.lifecycle.v_2;
import androidx.lifecycle.x_2;

/**
 * kind 0 removes a prefs listener when the owner is destroyed. kind 1 schedules the emoji load
 * when the first callback arrives. Every other callback does nothing.
 */
public final class LifecycleCallback implements d_2 {
    public final int kind;
    public final Object target;
    public final Object payload;

    private final void handleBeforeCreate(v_2 lifecycleOwner) {
    }

    private final void handleBeforeResume(v_2 lifecycleOwner) {
    }

    private final void handleBeforePause(v_2 lifecycleOwner) {
    }

    private final void handleBeforeStart(v_2 lifecycleOwner) {
    }

    private final void handleBeforeStop(v_2 lifecycleOwner) {
    }

    private final void handleAfterCreate(v_2 lifecycleOwner) {
    }

    private final void handleAfterResume(v_2 lifecycleOwner) {
    }

    private final void handleAfterPause(v_2 lifecycleOwner) {
    }

    private final void handleAfterStart(v_2 lifecycleOwner) {
    }

    private final void handleAfterStop(v_2 lifecycleOwner) {
    }

    @Override
    public final void a(v_2 owner) {
        switch (this.kind) {
            case 0 -> {
            }
            // Kind 1: getClass throws if no initializer was given. Afterwards this callback is
            // passed to the owner through f.
            default -> {
                ((EmojiCompatInitializer) this.payload).getClass();
                // The async handler helper is used only from API 28; older versions get a plain
                // main-looper handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The load task runs on the main thread 500 ms later, not inside the lifecycle
                // callback.
                handler.postDelayed(new LoadTask(2), 500L);
                ((x_2) this.target).f(this);
            }
        }
    }

    @Override
    public final void c(v_2 owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void j(v_2 owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void onDestroy(v_2 owner) {
        switch (this.kind) {
            // The listener is removed only on destroy, so it stays registered through stop and
            // start.
            case 0 -> {
                ((CallbackHost) this.target).removeListener((PrefsListener) this.payload);
            }
            default -> {
            }
        }
    }

    @Override
    public final void onStart(v_2 owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public final void onStop(v_2 owner) {
        switch (this.kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    public LifecycleCallback(CallbackHost owner, PrefsListener callback) {
        this.kind = 0;
        this.target = owner;
        this.payload = callback;
    }

    public LifecycleCallback(EmojiCompatInitializer initializer, x_2 owner) {
        this.kind = 1;
        this.payload = initializer;
        this.target = owner;
    }
}
