/*
 * Runs ReleaseFetchJob on the billing data source's scope with the chosen subscription's platform
 * and subscription IDs. Success is reported with cancelSucceededMarker, and failures are passed to
 * setRequestError.
 */
package app.billing

import app.channel.ReleaseFetchJob
import app.result.Failure
import app.result.Success
import com.evlara.tv.repository.entity.SubscriptionInfo
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 提交所选订阅并更新界面状态。
 */
internal suspend fun SubscriptionViewModel.submitSubscription(info: SubscriptionInfo) {
    // The loading flag is shared with the other flows, so a submit made while any request runs is
    // dropped.
    if (stateFlow.value.loading) return

    stateFlow.update { it.copy(loading = true) }
    // On success, loading is cleared here; on failure, setRequestError handles it.
    when (val result = withContext(billingDataSource.scope) { ReleaseFetchJob(billingDataSource, info.platformId, info.subscriptionId).run() }) {
        is Success -> {
            stateFlow.update { it.copy(loading = false, userMessage = UiMarker.cancelSucceededMarker) }
        }
        is Failure -> setRequestError(result)
    }
}
