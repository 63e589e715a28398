/*
 * Holds one channel level relation, with its nested level and related-channel lists defaulting to
 * empty.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelLevelRelation constructor(
  val id: Int,
  val name: String,
  val level: Int,
  val rank: Int,
  val levels: List<ChannelLevelInfo> = emptyList(),
  val relationChannels: List<ChannelSummary> = emptyList(),
)
