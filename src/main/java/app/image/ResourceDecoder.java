/*
 * Decoder contract: handles says whether a source is accepted under the given options, and decode
 * builds its Resource.
 */
package app.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {
	Resource decode(Object obj, int i, int i2, Options options) throws Exception;

	boolean handles(Object obj, Options options) throws IOException;
}
