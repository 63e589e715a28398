/*
 * Static one-call wrappers around platform APIs for layer drawables, permission checks, the
 * UserManager service, StaticLayout and StrictMode builders, media descriptions and the activity
 * permission request. Each method forwards its arguments, filling in fixed values where the
 * platform call needs more.
 */
package app.vpn;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.StrictMode;
import android.os.UserManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.evlara.tv.app.ui.main.MainActivity;

public abstract class PlatformCompat {
    public static void setBuilderGravity(LayerDrawable drawable) {
        // Acts on the layer at index 1, which is the drawable's second layer.
        drawable.setLayerGravity(1, 17);
    }

    public static void setLayerSize(LayerDrawable drawable, int width, int height) {
        // Sizes that same layer at index 1, in pixels.
        drawable.setLayerSize(1, width, height);
    }

    public static int checkUpdateDeviceStatsPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling app.
        int status = context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
        return status;
    }

    public static int checkAccessMediaLocationPermission(Context context) {
        int status = context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
        return status;
    }

    public static Object getUserManager(Context context) {
        // May be null if the service is unavailable; typed as Object, so callers cast it.
        Object manager = context.getSystemService(UserManager.class);
        return manager;
    }

    public static void setBuilderAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static StaticLayout.Builder createBuilder(CharSequence text, int end, TextPaint paint, int width) {
        // Lays out the characters from index 0 up to end, exclusive, wrapped to width.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, end, paint, width);
        return builder;
    }

    public static void detectResourceMismatches(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean pad) {
        builder.setIncludePad(pad);
    }

    public static void requestPermissions(MainActivity activity, String[] permissions) {
        // Request code 1 is what the activity's permission result callback receives for this
        // request.
        activity.requestPermissions(permissions, 1);
    }
}
