/*
 * Immutable QR poll result holding a url and two flags; a null url is rejected before any field is
 * set.
 */
package app.logging;

public final class QrPollResult {
    public final boolean expired;
    public final String url;
    public final boolean retryable;

    public QrPollResult(String url, boolean expired, boolean retryable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        this.expired = expired;
        this.url = url;
        this.retryable = retryable;
    }
}
