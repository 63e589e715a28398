/*
 * Carries the six required strings of an account login request, with no defaults.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    val account: String,
    val clientVersion: String,
    val deviceToken: String,
    val deviceType: String,
    val deviceName: String,
    val password: String
)
