/*
 * Holds a notification action's title, pending intent, extras and icon. The constructor always
 * uses one fixed drawable resource for the icon, marks the action enabled and showing user
 * interface, and copies a semantic action value from the icon only when the icon's type resolves
 * to 2.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import icons.IconTypeHelper;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public final boolean enabled;
    public final Bundle extras;
    public IconCompat icon;
    public int semanticAction;
    public boolean showsUserInterface;
    public final CharSequence title;

    public NotificationAction(String title, PendingIntent pendingIntent) {
        IconCompat iconCompat = IconCompat.b(2131230853);
        Bundle bundle = new Bundle();
        this.showsUserInterface = true;
        this.icon = iconCompat;
        int type = iconCompat.a;
        // A type of -1 means it must be read from the object in field b; below API 23 it stays -1.
        if (type == -1) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 23) {
                Object obj = iconCompat.b;
                if (sdkInt >= 28) {
                    type = IconTypeHelper.typeOf(obj);
                } else {
                    // Before API 28 the icon type is only reachable reflectively.
                    try {
                        type = ((Integer) obj.getClass().getMethod("getType", new Class[0]).invoke(obj, new Object[0])).intValue();
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + obj, e);
                        type = -1;
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + obj, e);
                        type = -1;
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + obj, e);
                        type = -1;
                    }
                }
            }
        }
        // Only type 2 sets semanticAction from c(); every other type, including -1 after a failed
        // lookup, leaves it at 0.
        if (type == 2) {
            this.semanticAction = iconCompat.c();
        }
        // The title is stored after TitleFormatter.format, not as given.
        this.title = TitleFormatter.format(title);
        this.actionIntent = pendingIntent;
        this.extras = bundle;
        this.enabled = true;
        this.showsUserInterface = true;
    }
}
