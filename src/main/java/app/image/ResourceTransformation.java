/*
 * Glide Key that also maps one Resource to another, given a context and two ints.
 */
package app.image;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

public interface ResourceTransformation extends Key {
	Resource transform(Context context, Resource resource, int i, int i2);
}
