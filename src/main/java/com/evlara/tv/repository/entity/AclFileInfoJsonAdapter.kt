/*
 * Converts JSON objects with the keys "name", "updatedAt" and "url" to and from AclFileInfo, using
 * one shared String adapter for all three fields. fromJson keeps each value in a local while it
 * walks the object, then builds AclFileInfo after the object is closed; toJson writes the three
 * fields back in a fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AclFileInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AclFileInfo>() {
    /**
     * The position of each key here is the index that selectName returns, so the branches of the
     * when in fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "updatedAt", "url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): AclFileInfo {
        reader.beginObject()

        var name: String? = null
        var updatedAt: String? = null
        var url: String? = null

        while (reader.hasNext()) {
            // An unknown key gives -1, and the key and its value are both skipped; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )

                1 -> updatedAt =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updatedAt",
                        "updatedAt",
                        reader,
                    )

                2 -> url =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
            }
        }
        reader.endObject()
        // A key that never appeared throws through missingProperty here, while an explicit JSON
        // null was already rejected inside the loop.
        return AclFileInfo(
            name =
                name ?: throw Util.missingProperty("name", "name", reader),
            updatedAt =
                updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            url =
                url ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AclFileInfo?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("updatedAt")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of the text: 20 for the prefix, 11 for the class name and 2
     * for the parentheses.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(AclFileInfo)") }
}
