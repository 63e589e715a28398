package app.logging;

public final class QrSession {
    public final boolean expired;
    public final String url;

    /**
     * Holds a QR url and whether it has expired; the url is non-null.
     */
    public QrSession(String url, boolean expired) {
        A4.i.e(url, "url");
        this.expired = expired;
        this.url = url;
    }
}
