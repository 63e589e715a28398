/*
 * Holds a user's log text; platform defaults to TV when omitted.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoggerFileInfo(
    val userId: Long,
    val content: String,
    val platform: String = "TV"
)
