/*
 * Reads and writes the nested Data object of CDNDomains as JSON with a single key,
 * available_base_urls, mapped to a list of strings. The list itself is handled by a parameterized
 * List<String> adapter from Moshi, so this adapter only manages the surrounding object, skipping
 * any other keys and requiring that the list key appear with a non-null value.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CDNDomains_DataJsonAdapter(moshi: Moshi) : JsonAdapter<CDNDomains.Data>() {
    private val options: JsonReader.Options = JsonReader.Options.of("available_base_urls")

    /**
     * The type is built with Types.newParameterizedType because List<String> cannot be expressed
     * as a single Class at runtime due to erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "availableUrls")

    override fun fromJson(reader: JsonReader): CDNDomains.Data {
        var availableUrls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> availableUrls = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("availableUrls", "available_base_urls", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with available_base_urls set to [] yields an empty list, while an
        // empty object {} throws here as a missing property.
        return CDNDomains.Data(
                availableUrls ?: throw Util.missingProperty("availableUrls",
                        "available_base_urls", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CDNDomains.Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available_base_urls")
        listOfStringAdapter.toJson(writer, value_.availableUrls)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("CDNDomains.Data")
            append(')')
        }
    }
}
