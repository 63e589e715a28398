package app.channel;

/**
 * Holds the suspended state of downloadFile between resumptions.
 */
public final class RefreshTokenContinuation extends s4.c_2 {
    public Object result;
    public Object value;
    public String tag;
    public int label;
    public final AccessTokenFetcher fetcher;

    public RefreshTokenContinuation(AccessTokenFetcher accessTokenFetcher, s4.c_2 continuation) {
        super(continuation);
        this.fetcher = accessTokenFetcher;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so downloadFile reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.downloadFile(null, null, this);
    }
}
