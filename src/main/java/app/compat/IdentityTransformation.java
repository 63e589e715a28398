/*
 * Glide transformation that hands back the resource it was given, for places that need a
 * transformation object but no change to the image.
 */
package app.compat;

import app.image.ResourceTransformation;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;

/** Transformation that returns the resource unchanged. */
public final class IdentityTransformation implements ResourceTransformation {

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    /**
     * Leaves the digest untouched, so this transformation adds nothing to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public Resource transform(Context context, Resource resource, int i, int i2) {
        // The context and the two size arguments are ignored.
        return resource;
    }
}
