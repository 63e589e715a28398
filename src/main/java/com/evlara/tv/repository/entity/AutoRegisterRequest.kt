/*
 * Request body with three required strings and a deviceType defaulting to "ANDROID_TV".
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoRegisterRequest(
    val clientVersion: String,
    val deviceName: String,
    val deviceToken: String,
    val deviceType: String = "ANDROID_TV",
)
