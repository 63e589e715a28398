/*
 * Reads and writes ApiMetaResult for concrete type arguments T and M, delegating data to an
 * adapter for types[0] and meta to one for types[1]. data may be null or absent, while meta must
 * be present and non-null; unknown keys are skipped.
 */
package com.evlara.tv.repository.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Type

class ApiMetaResultJsonAdapter<T, M>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<ApiMetaResult<T, M>>() {
  /**
   * The adapter needs exactly one Type per type variable; any other count fails with
   * IllegalArgumentException before the field adapters are built.
   */
  init {
    require(types.size == 2) { "TypeVariable mismatch: Expecting 2 types for generic type variables [T, M], but received ${types.size}" }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data", "meta")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(),
      "data")

  private val mNullableAnyAdapter: JsonAdapter<M> = moshi.adapter(types[1], emptySet(), "meta")

  override fun fromJson(reader: JsonReader): ApiMetaResult<T, M> {
    var data: T? = null
    var meta: M? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        1 -> {
          // Even if M itself is a nullable type, a JSON null for meta is rejected here.
          meta = mNullableAnyAdapter.fromJson(reader)
              ?: throw unexpectedNull("meta", "meta", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiMetaResult(
        data = data,
        meta = meta ?: throw missingProperty("meta", "meta", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ApiMetaResult<T, M>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // Both keys are always written, even when data is null; how a null is written depends on the
    // adapter for types[0].
    nullableTNullableAnyAdapter.toJson(writer, value.data)
    writer.name("meta")
    mNullableAnyAdapter.toJson(writer, value.meta)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ApiMetaResult").append(')')
  }
}
