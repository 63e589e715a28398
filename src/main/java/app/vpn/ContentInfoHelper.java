/*
 * Static pass-throughs that build and configure ContentInfo.Builder objects and read a
 * WindowInsets rounded corner, each making exactly one platform call.
 */
package app.vpn;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ContentInfoHelper {
    public static void setBuilderFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static ContentInfo.Builder createBuilder(ClipData clipData, int source) {
        ContentInfo.Builder builder = new ContentInfo.Builder(clipData, source);
        return builder;
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        // Position 0 is RoundedCorner.POSITION_TOP_LEFT; the result is null when the display
        // reports no rounded corner there.
        RoundedCorner roundedCorner = windowInsets.getRoundedCorner(0);
        return roundedCorner;
    }

    public static void setBuilderLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setBuilderExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        // Position 1 is RoundedCorner.POSITION_TOP_RIGHT, with the same null result when no corner
        // is reported.
        RoundedCorner roundedCorner = windowInsets.getRoundedCorner(1);
        return roundedCorner;
    }
}
