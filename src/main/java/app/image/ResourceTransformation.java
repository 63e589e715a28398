package app.image;

import app.resource.Resource;

import android.content.Context;

/**
 * Extends CacheKey so each transformation feeds into the disk cache key.
 */
public interface ResourceTransformation extends CacheKey {
	Resource transform(Context context, Resource resource, int i, int i2);
}
