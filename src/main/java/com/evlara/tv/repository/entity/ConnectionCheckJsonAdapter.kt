/*
 * Converts between JSON and ConnectionCheck with Moshi. fromJson collects the three values in any
 * order, skips unknown keys, and builds the object directly, since no field has a default. toJson
 * writes them back under the same keys, using timestampOfNextHeartBeat for next.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConnectionCheckJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectionCheck>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isDeviceActive", "isUserExpired",
      "timestampOfNextHeartBeat")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isDeviceActive")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "next")

  override fun toString(): String = "GeneratedJsonAdapter(ConnectionCheck)"

  override fun fromJson(reader: JsonReader): ConnectionCheck {
    // Null here means not yet seen; every key is required, so any value still null after the loop
    // throws missingProperty.
    var isDeviceActive: Boolean? = null
    var isUserExpired: Boolean? = null
    var next: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> isDeviceActive = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isDeviceActive", "isDeviceActive", reader)
        1 -> isUserExpired = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isUserExpired", "isUserExpired", reader)
        // Errors name both the Kotlin property and the JSON key, since they differ for next.
        2 -> next = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("next", "timestampOfNextHeartBeat", reader)
      }
    }
    reader.endObject()
    // A repeated key keeps its last value; an explicit JSON null was already rejected in the loop,
    // so only an absent key reaches these throws.
    return ConnectionCheck(
      isDeviceActive = isDeviceActive ?: throw Util.missingProperty("isDeviceActive",
          "isDeviceActive", reader),
      isUserExpired = isUserExpired ?: throw Util.missingProperty("isUserExpired", "isUserExpired",
          reader),
      next = next ?: throw
          Util.missingProperty("next", "timestampOfNextHeartBeat", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConnectionCheck?) {
    // Null input throws rather than writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isDeviceActive")
    booleanAdapter.toJson(writer, value_.isDeviceActive)
    writer.name("isUserExpired")
    booleanAdapter.toJson(writer, value_.isUserExpired)
    writer.name("timestampOfNextHeartBeat")
    longAdapter.toJson(writer, value_.next)
    writer.endObject()
  }
}
