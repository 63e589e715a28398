package util

import app.logger.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * The Play Billing log: each call's name with its response code and debug message, as a warning
 * when the call failed.
 */
fun logBillingCall(result: BillingResult, call: String) = logBillingResult(result, call, "")

fun logBillingResult(result: BillingResult, call: String, detail: String) {
    val line = "$call: code=${result.responseCode} message=${result.debugMessage} $detail"
    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
        Logger.tag("GoogleBilling").info(line)
    } else {
        Logger.tag("GoogleBilling").warn(line)
    }
}

/**
 * Connects with [connect], then runs [block] once the connection is up; null when it is not.
 */
suspend fun <T> withBillingConnection(connect: suspend () -> BillingResult, block: suspend () -> T): T? {
    val result = connect()
    logBillingCall(result, "startConnection")
    return if (result.responseCode == BillingClient.BillingResponseCode.OK) block() else null
}
