/*
 * Reads and writes ApiError as a JSON object with code, message and errorFields. fromJson collects
 * each key into a local variable and tracks in mask0 which defaulted parameters were not supplied.
 * If errorFields was present it calls the constructor directly; otherwise it invokes the Kotlin
 * defaults constructor by reflection so the declared empty-list default applies. Writing always
 * emits all three keys.
 */
package com.evlara.tv.repository.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message",
      "errorFields")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * Built from a parameterized List<ApiError.ErrorField> type so Moshi resolves the element
   * adapter for ErrorField.
   */
  private val listOfErrorFieldAdapter: JsonAdapter<List<ApiError.ErrorField>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiError.ErrorField::class.java),
      emptySet(), "errorFields")

  /**
   * Caches the reflective defaults constructor after its first lookup; Volatile makes a stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<ApiError>? = null

  override fun fromJson(reader: JsonReader): ApiError {
    var code: String? = null
    var message: String? = null
    var errorFields: List<ApiError.ErrorField>? = null
    // All bits set means every defaulted parameter is still missing; only bit 2, for errorFields,
    // is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw unexpectedNull("code", "code", reader)
          }
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          if (message == null) {
            throw unexpectedNull("message", "message", reader)
          }
        }
        2 -> {
          errorFields = listOfErrorFieldAdapter.fromJson(reader)
          if (errorFields == null) {
            throw unexpectedNull("errorFields", "errorFields", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt() // errorFields was read, so clear its bit (2) in the defaults mask
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, JSON {"code":"E1","message":"m"} leaves mask0 at -1, so this test fails and the
    // defaults constructor receives errorFields as null with bit 2 set, yielding an empty list.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiError(
          code = code ?: throw missingProperty("code", "code", reader),
          message = message ?: throw missingProperty("message", "message", reader),
          errorFields = errorFields as List<ApiError.ErrorField>)
    }
    // Reflectively invoke the synthetic defaults constructor then
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: ApiError::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
        DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter; code and message are still
    // checked for absence before the call.
    return localConstructor.newInstance(
        code ?: throw missingProperty("code", "code", reader),
        message ?: throw missingProperty("message", "message", reader),
        errorFields,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("errorFields")
    listOfErrorFieldAdapter.toJson(writer, value.errorFields)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiError").append(')')
  }
}
