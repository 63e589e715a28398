/*
 * Models a JSON response holding an integer code and a nested list of available base URL strings.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CDNDomains(
    val code: Int,
    val data: Data
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "available_base_urls")
        val availableUrls: List<String>
    )
}
