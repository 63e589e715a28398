/*
 * Holds one channel's summary, parcelable for Android and read from JSON by Moshi; equality and
 * hashing rest on id alone.
 */
package com.evlara.tv.repository.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ChannelSummary(
  @JvmField val id: Int,
  @JvmField val name: String = "None",
  @JvmField val mainName: String? = null,
  @JvmField val subName: String? = null,
  @JvmField val countryCode: String = "",
  @JvmField val countryFlag: String = "",
  @JvmField val gateway: String = "",
  @JvmField val rank: Int = 0,
  @JvmField val signalLevel: Int = 0,
  @JvmField val type: String = "NORMAL",
  @JvmField var ping: Int? = null,
) : Parcelable {

  companion object {
    /**
     * Shared placeholder with id 0 and blank strings, even for mainName and subName.
     */
    @JvmField
    val EMPTY = ChannelSummary(0, "", "", "", "", "", "", 0, 0, "")
  }

  /**
   * Doesn't consider [name] and [ping]
   */
  override fun equals(other: Any?): Boolean {
    // Any two summaries with the same id are equal, whatever their other fields hold, and mutating
    // ping never moves an instance's hash slot.
    return other is ChannelSummary && id == other.id
  }

  override fun hashCode(): Int {
    return id
  }
}
