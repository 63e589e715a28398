package state

/**
 * What the subscription screen is to tell the user once (UiState.userMessage): the failure of a
 * server call (ApiError), a Play Billing error (GoogleError), an existing subscription
 * (Subscribed) or one of the plain outcomes (UiMarker).
 */
abstract class SubscriptionState
