package app.channel;

/**
 * Holds the suspended state of fetchLatestReleases between resumptions.
 */
public final class FetchLatestReleasesContinuation extends s4.c_2 {
    public Object result;
    public int label;
    public final ReleaseApi api;

    public FetchLatestReleasesContinuation(ReleaseApi releaseApi, s4.c_2 continuation) {
        super(continuation);
        this.api = releaseApi;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so this object is reused.
        this.label |= Integer.MIN_VALUE;
        return this.api.fetchLatestReleases(null, 0, null, this);
    }
}
