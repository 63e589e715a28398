/*
 * Reads and writes UIState as a JSON object with the keys id, type, focused and top, using Moshi's
 * per-type adapters. Reading collects the four values and tracks in a bit mask which keys were
 * present. It then builds the object either directly or through a defaults constructor found by
 * reflection.
 */
package com.evlara.tv.app.ui.channel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UIStateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UIState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "focused", "top")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "focused")

    @Volatile
    private var constructorRef: Constructor<UIState>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UIState)"

    override fun fromJson(reader: JsonReader): UIState {
        var id: Int? = 0

        var type: String? = null

        var focused: Boolean? = false

        var top: Int? = 0

        // Each bit still set marks a parameter that was not read. Bits 0 to 3 stand for id, type,
        // focused and top, and each case below clears its own bit.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the four known names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for any key throws instead of falling back to the default.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    focused = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("focused", "focused", reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every key was present, as when 0xffffffff becomes
        // 0xfffffff0, so the plain secondary constructor gets every value.
        if (mask == 0xfffffff0.toInt()) {

            return UIState(
                id!!,
                top!!,
                type as String,
                focused!!
            )
        } else {
            // When a key is absent, the Kotlin defaults constructor is looked up once and cached.
            // The mask tells it which parameters take their declared defaults, so a missing type
            // yields an empty string instead of the null held locally.
            val localConstructor: Constructor<UIState> = this.constructorRef ?: UIState::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                type,
                focused,
                top,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UIState?) {
        // A null value is rejected here, so nullable values need the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("focused")
        booleanAdapter.toJson(writer, value.focused)

        writer.name("top")
        intAdapter.toJson(writer, value.top)

        writer.endObject()
    }
}
