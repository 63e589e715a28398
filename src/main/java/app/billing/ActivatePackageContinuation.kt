/*
 * Activates a chosen package from a SubscriptionViewModel. It rejects non-subscription packages,
 * refreshes user info, and then either launches a purchase or reports the existing subscription.
 * The loading flag in stateFlow stops a second call from starting while one is already running.
 */
package app.billing

import app.channel.FetchUserJob
import app.result.Failure
import app.result.Success
import com.evlara.tv.repository.entity.PackageInfo
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun SubscriptionViewModel.activatePackage(packageInfo: PackageInfo, source: PlaySubscriptionOffer?) {
    val origin = this
    // Returns at once while a previous request still holds the loading flag.
    if (origin.stateFlow.value.loading) return
    origin.stateFlow.update { it.copy(loading = true) }

    val dataSource = origin.billingDataSource

    val disabled = !packageInfo.isSubscription

    // A disabled package stops here with loading reset, before any user info is fetched.
    if (disabled) {
        origin.stateFlow.update { it.copy(loading = false, userMessage = UiMarker.notSupportedMarker) }
        return
    }

    origin.accountRepository.syncUserInfo(false).also {
        if (it is Failure) {
            origin.setRequestError(it)
            return
        } else if (it !is Success) {
            return
        }
        val info = it.data
        // The 'Z' is a quoted literal, not a zone offset, so the UTC zone set on the next line
        // decides how the time text is read.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        parser.timeZone = TimeZone.getTimeZone("UTC")

        // An unparsable expiry date is treated as already expired
        val parsed = parser.parse(info.dueTime, ParsePosition(0))?.time
        // Passing a ParsePosition makes parse return null instead of throwing on text it cannot
        // read.
        val expired = parsed ?: 0L
        // Expired accounts and "TRIER" users go straight to purchase. Everyone else is checked
        // through FetchUserJob (the current subscription) first.
        if (System.currentTimeMillis() > expired || info.role == "TRIER") {
            origin.launchPurchase(info, packageInfo, source)
        } else {
            val subscribed = withContext(dataSource.scope) {
                FetchUserJob(dataSource).run()
            }
            when (subscribed) {
                is Failure -> {
                    // Only code "004" from FetchUserJob falls through to a purchase. Any other
                    // failure is reported and ends the call.
                    if (subscribed.code != "004") {
                        origin.setRequestError(subscribed)
                        return
                    }
                    origin.launchPurchase(info, packageInfo, source)
                }

                is Success -> {
                    // A current subscription clears loading and shows its data, and no purchase is
                    // started.
                    origin.stateFlow.update { it.copy(loading = false, userMessage = Subscribed(subscribed.data)) }
                }

                else -> {}
            }
        }
    }
}
