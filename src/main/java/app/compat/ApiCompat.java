/*
 * Gathers thin static wrappers around Android platform calls: creating the notification channel,
 * setting a configuration's color mode, and reading or clearing color-space and config fields on
 * BitmapFactory options. Each wrapper only forwards its arguments, so callers keep these API uses
 * in one class.
 */
package app.compat;

import android.app.NotificationChannel;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;

public abstract class ApiCompat {

    public static void noOp() {
    }

    public static NotificationChannel createChannel(int importance) {
        // The channel id "panda-tv" is the same id that ForegroundNotification passes to its
        // builder, so the two must be changed together.
        return new NotificationChannel("panda-tv", "Nimbus", importance);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static ColorSpace sRgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        // Both the preferred and the out fields are written directly; nothing is copied or
        // checked, so callers must pass non-null options.
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace space) {
        options.inPreferredColorSpace = space;
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
