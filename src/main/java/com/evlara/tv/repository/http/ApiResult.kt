package com.evlara.tv.repository.http

import com.squareup.moshi.JsonClass

/**
 * The server's envelope of a successful answer: data must be present and non-null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ApiResult<out T>(
    val data: T
)
