/*
 * Holds a token and a URL, each defaulting to an empty string.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserQRInfo(
    val token: String = "",
    val url: String = ""
)
