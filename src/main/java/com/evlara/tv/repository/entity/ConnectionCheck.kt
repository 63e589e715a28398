/*
 * Heartbeat reply: device active and user expired flags, plus next, read from the
 * timestampOfNextHeartBeat key.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectionCheck(
    val isDeviceActive: Boolean,
    val isUserExpired: Boolean,
    @Json(name = "timestampOfNextHeartBeat") val next: Long,
)
