package app.logging;

import app.base.BaseViewModel;
import app.channel.AccessTokenFetcher;
import app.channel.ReleaseApi;

/**
 * The upgrade view model: holds a ReleaseApi (the latest release) and an AccessTokenFetcher (the
 * download).
 */
public final class ResourceHolder extends BaseViewModel {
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
