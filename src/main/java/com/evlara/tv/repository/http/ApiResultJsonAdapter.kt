/*
 * Reads and writes ApiResult for one concrete type argument T as a JSON object whose only known
 * key is data, delegating its value to the adapter for types[0]. Unlike ApiMetaResult, data is
 * required here: null or absent data throws, and other keys are skipped.
 */
package com.evlara.tv.repository.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Type

class ApiResultJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<ApiResult<T>>() {
  /**
   * Exactly one Type must be passed, matching the single type variable T.
   */
  init {
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

  override fun fromJson(reader: JsonReader): ApiResult<T> {
    var data_: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = tNullableAnyAdapter.fromJson(reader)
          // Example: {"data":null} throws unexpectedNull here, while {} reaches the
          // missingProperty check below.
          if (data_ == null) {
            throw unexpectedNull("data_", "data", reader)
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
    return ApiResult(
        data = data_ ?: throw missingProperty("data_", "data", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ApiResult<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // Output is always a one-key object, {"data": ...}, whatever other keys were present when it
    // was read.
    tNullableAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiResult").append(')')
  }
}
