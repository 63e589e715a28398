/*
 * Holds a purchase payload and its signature, both required in JSON.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GooglePlayRequest(
    val inAppPurchaseData: String,
    val inAppDataSignature: String
)
