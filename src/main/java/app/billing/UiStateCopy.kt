package app.billing

import android.app.Activity
import state.SubscriptionState

/**
 * UiState's copy (the Java class has only its compiled copy$default), for the Kotlin callers that
 * change some fields by name.
 */
fun UiState.copy(
    loading: Boolean = this.loading,
    contentVisible: Boolean = this.contentVisible,
    recoverVisible: Boolean = this.recoverVisible,
    packages: List<SubscriptionItem> = this.packages,
    userMessage: SubscriptionState? = this.userMessage,
    billingFlowLaunch: ((Activity) -> Any)? = this.billingFlowLaunch,
) = UiState(loading, contentVisible, recoverVisible, packages, userMessage, billingFlowLaunch)
