/*
 * Groups channels under a required groupType string plus four channel or relation lists, each
 * defaulting to empty.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelLevelSummary constructor(
  val groupType: String,
  val favoriteChannels: List<ChannelSummary> = emptyList(),
  val independentChannels: List<ChannelSummary> = emptyList(),
  val levelRelationshipList: List<ChannelLevelRelation> = emptyList(),
  val recommendChannels: List<ChannelSummary> = emptyList(),
)
