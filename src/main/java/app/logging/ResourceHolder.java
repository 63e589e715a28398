package app.logging;

import app.base.BaseHolder;
import app.channel.AccessTokenFetcher;
import app.channel.ReleaseApi;

/**
 * Holds a ReleaseApi and an AccessTokenFetcher.
 */
public final class ResourceHolder extends BaseHolder {
    public final ReleaseApi releaseApi;
    public final AccessTokenFetcher tokenFetcher;

    /**
     * Both references are stored as given; neither is checked for null.
     */
    public ResourceHolder(ReleaseApi releaseApi, AccessTokenFetcher tokenFetcher) {
        this.releaseApi = releaseApi;
        this.tokenFetcher = tokenFetcher;
    }
}
