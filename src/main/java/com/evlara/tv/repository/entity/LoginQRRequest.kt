/*
 * Holds client version, device name and token for QR login.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginQRRequest(
    val clientVersion: String,
    val deviceName: String,
    val token: String
)
