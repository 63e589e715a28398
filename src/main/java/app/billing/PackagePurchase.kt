/*
 * Decides, for one chosen package, whether to start the billing flow. Non-subscription packages
 * are refused, and an expired user or one with role "TRIER" goes straight to billing. Otherwise
 * FetchUserJob first checks for an existing subscription, and a found one is reported as
 * Subscribed instead of buying again.
 */
package app.billing

import app.channel.FetchUserJob
import app.result.Failure
import app.result.Success
import com.evlara.tv.repository.entity.PackageInfo
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 为所选套餐发起购买或更新流程。
 */
internal suspend fun SubscriptionViewModel.purchasePackage(packageInfo: PackageInfo) {
    if (stateFlow.value.loading) return

    stateFlow.update { it.copy(loading = true) }
    if (!packageInfo.isSubscription) {
        stateFlow.update { it.copy(loading = false, userMessage = UiMarker.notSupportedMarker) }
        return
    }

    when (val userResult = accountRepository.getUserInfo(false)) {
        is Failure -> updateState(userResult)
        is Success -> {
            val userInfo = userResult.value
            if (userInfo.isExpired || userInfo.role == "TRIER") {
                launchBillingFlow(userInfo, packageInfo)
                return
            }

            when (val subResult = withContext(preferences.scope) { FetchUserJob(preferences) }) {
                is Success -> stateFlow.update { it.copy(loading = false, userMessage = Subscribed(subResult.value)) }
                is Failure -> {
                    // Only the failure code "004" from FetchUserJob still leads to billing; every
                    // other failure goes to updateState.
                    if (subResult.code == "004") {
                        launchBillingFlow(userInfo, packageInfo)
                    } else {
                        updateState(subResult)
                    }
                }
            }
        }
    }
}
