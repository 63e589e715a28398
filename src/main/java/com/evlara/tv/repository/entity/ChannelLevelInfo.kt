/*
 * Carries a channel's name, code, level and rank with related summaries; Moshi decoding tolerates
 * missing countryFlag, internalName and relationChannels.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelLevelInfo(
    val id: Int,
    val name: String,
    val code: String,
    val countryFlag: String = "",
    val internalName: String = "",
    val level: Int,
    val rank: Int,
    val relationChannels: List<ChannelSummary> = emptyList()
)
