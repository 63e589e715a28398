package app.image;

public interface StrategyEncoder extends ResourceEncoder {
	/**
	 * The strategy, returned as an int, may depend on options.
	 */
	int getEncodeStrategy(Options options);
}
