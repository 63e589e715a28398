/*
 * Converts UserQRResult to and from a JSON object with the keys status and userInformation, using
 * one Moshi adapter per field. Reading walks the object key by key, keeping the last value seen
 * for a repeated key and skipping unknown keys, then builds the result; writing always emits both
 * keys in a fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UserQRResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserQRResult>() {
  /**
   * selectName returns the index into this list, so the order here must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "userInformation")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "status")

  private val nullableUserInfoAdapter: JsonAdapter<UserInfo?> =
      moshi.adapter(UserInfo::class.java, emptySet(), "userInformation")

  override fun fromJson(reader: JsonReader): UserQRResult {
    var status: Int? = null
    var userInformation: UserInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = intAdapter.fromJson(reader)
          // A JSON null for status fails here, while an absent status fails below with
          // missingProperty once the whole object has been read.
          if (status == null) {
            throw unexpectedNull("status", "status", reader)
          }
        }
        // userInformation may be null or absent; either way the result gets null.
        1 -> userInformation = nullableUserInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserQRResult(
        status = status ?: throw missingProperty("status", "status", reader),
        userInformation = userInformation
        )
  }

  override fun toJson(writer: JsonWriter, value: UserQRResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("userInformation")
    nullableUserInfoAdapter.toJson(writer, value.userInformation)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserQRResult").append(')')
  }
}
