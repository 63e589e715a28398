package M3;

/**
 * The screen under the proxy mode dialog (its parent fragment, else its activity): told after a new
 * mode was stored, so that it reconnects with it while connected (MultiClickListener kind 0 runs the
 * main screen's delayed refresh).
 */
public interface RouteChangeListener {
    void onRouteChanged();
}
