/*
 * Response wrapper pairing optional data with required metadata of any type.
 */
package com.evlara.tv.repository.http

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMetaResult<out T, out M>(
    val data: T?,
    val meta: M
)
