/*
 * Immutable pair of a url and an expired flag; the constructor rejects a null url.
 */
package app.logging;

public final class QrSession {
    public final boolean expired;
    public final String url;

    public QrSession(String url, boolean expired) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        this.expired = expired;
        this.url = url;
    }
}
