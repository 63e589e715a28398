/*
 * Defines eight fixed SubscriptionState values, one for each outcome named by a static field.
 * UiMarker has no fields of its own and its constructor takes no arguments, so the markers differ
 * only by which instance is used.
 */
package app.billing;

import state.SubscriptionState;

public final class UiMarker extends SubscriptionState {
    public static final UiMarker cancelSucceededMarker = new UiMarker();
    public static final UiMarker playStoreMissingMarker = new UiMarker();
    public static final UiMarker orderNotFoundMarker = new UiMarker();
    public static final UiMarker unknownErrorMarker = new UiMarker();
    public static final UiMarker paySucceededMarker = new UiMarker();
    public static final UiMarker unpaidOrderMarker = new UiMarker();
    public static final UiMarker notSupportedMarker = new UiMarker();
    public static final UiMarker cancelledMarker = new UiMarker();

    public UiMarker() {
        super();
    }
}
