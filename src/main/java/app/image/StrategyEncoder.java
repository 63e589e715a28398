/*
 * Resource encoder that also picks an int encode strategy from the options.
 */
package app.image;

import com.bumptech.glide.load.Options;

public interface StrategyEncoder extends ResourceEncoder {
	int getEncodeStrategy(Options options);
}
