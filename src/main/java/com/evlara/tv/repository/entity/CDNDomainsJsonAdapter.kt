/*
 * Converts CDNDomains to and from JSON using Moshi's streaming reader and writer, handing the code
 * value to an Int adapter and the data value to a Data adapter taken from the same Moshi instance.
 * Reading matches keys by index against a prebuilt options table, skips unknown keys, and builds
 * the object only after the closing brace.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CDNDomainsJsonAdapter(moshi: Moshi) : JsonAdapter<CDNDomains>() {
    /**
     * Order matters: selectName returns 0 for code and 1 for data, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "code")

    private val dataAdapter: JsonAdapter<CDNDomains.Data> =
        moshi.adapter<CDNDomains.Data>(CDNDomains.Data::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): CDNDomains {
        var code: Int? = null
        var data_: CDNDomains.Data? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key fails at once, while a repeated key simply overwrites
                // the earlier value.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                1 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are detected only here, after the whole object is consumed, and raise a
        // missing-property error.
        return CDNDomains(
                code ?: throw Util.missingProperty("code", "code", reader),
                data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CDNDomains?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("CDNDomains")
            append(')')
        }
    }
}
