/*
 * Reads and writes ApiError.ErrorField as a JSON object with two required string keys, field and
 * message, sharing one String adapter for both. Reading skips unknown keys, keeps the last value
 * of a repeated key, and throws if either key is null or absent; writing emits both keys in order.
 */
package com.evlara.tv.repository.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiError_ErrorFieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiError.ErrorField>() {
  /**
   * Indexes returned by selectName follow this order: 0 for field, 1 for message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("field", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "field")

  override fun fromJson(reader: JsonReader): ApiError.ErrorField {
    var field: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          field = stringAdapter.fromJson(reader)
          if (field == null) {
            // The first argument names the Kotlin property, field_, and the second the JSON key,
            // so error messages can show both.
            throw unexpectedNull("field_", "field", reader)
          }
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          if (message == null) {
            throw unexpectedNull("message", "message", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiError.ErrorField(
        field = field ?: throw missingProperty("field_", "field", reader),
        message = message ?: throw missingProperty("message", "message", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ApiError.ErrorField?) {
    // Null values are rejected; callers that need to write null must use nullSafe() on this
    // adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("field")
    stringAdapter.toJson(writer, value.field)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ApiError.ErrorField").append(')')
  }
}
