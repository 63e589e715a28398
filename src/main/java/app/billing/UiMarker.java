package app.billing;

/**
 * These are eight shared instances with no state of their own. UiMarker adds no equals, so each
 * marker is told apart by the instance itself.
 */
import state.SubscriptionState;

public final class UiMarker extends SubscriptionState {
    public static final UiMarker loadingMarker = new UiMarker();
    public static final UiMarker emptyMarker = new UiMarker();
    public static final UiMarker retryingMarker = new UiMarker();
    public static final UiMarker dismissedMarker = new UiMarker();
    public static final UiMarker pendingMarker = new UiMarker();
    public static final UiMarker activeMarker = new UiMarker();
    public static final UiMarker completedMarker = new UiMarker();
    public static final UiMarker cancelledMarker = new UiMarker();

    public UiMarker() {
        super();
    }
}
