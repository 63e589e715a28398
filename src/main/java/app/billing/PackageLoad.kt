/*
 * Fetches the package list through FetchConfigJob on the preferences scope and publishes it into
 * stateFlow, wrapping each entry as a SubscriptionItem. A failure keeps the content hidden and
 * sets an ApiError message instead.
 */
package app.billing

import app.channel.FetchConfigJob
import app.result.Failure
import app.result.Success
import app.vpn.FactoryProvider
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 加载可用套餐。
 */
internal suspend fun SubscriptionViewModel.loadPackages() {
    // Every flow in these files sets and checks the same loading flag, so a call made while any of
    // them runs returns at once.
    if (stateFlow.value.loading) return

    stateFlow.update { it.copy(loading = true, contentVisible = false, recoverVisible = false) }
    when (val result = withContext(preferences.scope) { FetchConfigJob(preferences) }) {
        is Success -> {
            val items = result.value.map { info ->
                SubscriptionItem(info, FactoryProvider(this, 22, info))
            }
            stateFlow.update { it.copy(loading = false, contentVisible = true, recoverVisible = true, packages = items) }
        }
        is Failure -> {
            stateFlow.update { it.copy(loading = false, contentVisible = false, recoverVisible = true, userMessage = ApiError(result)) }
        }
    }
}
