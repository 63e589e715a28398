/*
 * Writes a resource object to a file under the given options, returning a boolean.
 */
package app.image;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface ResourceEncoder {
	boolean encode(Object obj, File file, Options options);
}
