/*
 * Connection details read from JSON with Moshi; every field has a default, so any key missing from
 * the JSON takes the value listed here, such as protocol "SS".
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectionMeta(
  val protocol: String = "SS",
  val source: String = "",
  val target: String = "",
  val isReachMaxLimit: Boolean = false,
  val expiredTime: String = "",
  val deviceName: String = "NONE",
  val smartConnectionChannelId: String = "",
  val smartConnectionChannelName: String = "",
  val smartConnectionChannelFlag: String = "",
  val deviceCount: Int = 0,
  val activeDeviceCount: Int = 0,
  val smartModeAcl: List<String> = emptyList(),
)
