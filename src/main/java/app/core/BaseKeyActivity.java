/*
 * An abstract Activity base that offers each key event to helper routines in Task before the
 * framework's own handling, and keeps a lifecycle registry bound to itself. Ordinary key events go
 * to the decor view first and then to Task.dispatchToWindow; shortcut events go to the decor view
 * and then to Activity's default.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.N_2;
import androidx.lifecycle.P_2;
import keycompat.SuperKeyDispatcher;
import keydispatch.Task;

public abstract class BaseKeyActivity extends Activity implements androidx.lifecycle.v_2, SuperKeyDispatcher {
    public final androidx.lifecycle.x_2 lifecycleRegistry = new androidx.lifecycle.x_2(this);

    @Override
    public final boolean dispatchKeyEventCompat(KeyEvent keyEvent) {
        A4.i.e(keyEvent, "event");
        // Goes straight to Activity's dispatch, skipping the override below, so code holding this
        // object as a SuperKeyDispatcher reaches default handling instead of this class's routing.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        A4.i.e(keyEvent, "event");
        View decorView = getWindow().getDecorView();
        A4.i.d(decorView, "window.decorView");
        if (Task.dispatchToDecor(decorView, keyEvent)) {
            return true;
        }
        // The activity is passed twice: once as the Activity and once as the SuperKeyDispatcher
        // whose compat method is final above.
        return Task.dispatchToWindow(this, decorView, this, keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        A4.i.e(keyEvent, "event");
        View decorView = getWindow().getDecorView();
        A4.i.d(decorView, "window.decorView");
        if (Task.dispatchToDecor(decorView, keyEvent)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reading the field initialises its class.
        int ignored = P_2.r;
        N_2.b(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        A4.i.e(bundle, "outState");
        this.lifecycleRegistry.g();
        super.onSaveInstanceState(bundle);
    }
}
