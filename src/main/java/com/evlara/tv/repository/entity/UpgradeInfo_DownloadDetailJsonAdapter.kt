/*
 * Converts UpgradeInfo.DownloadDetail to and from a JSON object holding two required string keys,
 * fileSize and downloadLink. Reading fills nullable locals in a single pass. It rejects a JSON
 * null as soon as it is seen and reports an absent key only after the object closes. Writing emits
 * both keys in the same order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpgradeInfo_DownloadDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpgradeInfo.DownloadDetail>() {

    /**
     * Index 0 maps to fileSize and index 1 to downloadLink in the branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fileSize", "downloadLink")
    /**
     * Both fields use this one string adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "fileSize"
    )

    override fun fromJson(reader: JsonReader): UpgradeInfo.DownloadDetail {
        reader.beginObject()
        var fileSize: String? = null
        var downloadLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than the two listed are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fileSize = stringAdapter.fromJson(reader)
                    if (fileSize == null) {
                        throw Util.unexpectedNull(
                            "fileSize",
                            "fileSize",
                            reader
                        )
                    }
                }

                1 -> {
                    downloadLink = stringAdapter.fromJson(reader)
                    if (downloadLink == null) {
                        throw Util.unexpectedNull(
                            "downloadLink",
                            "downloadLink",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"fileSize":"12MB"} throws here for downloadLink, while {} reports fileSize
        // first because its argument is evaluated first.
        return UpgradeInfo.DownloadDetail(
            fileSize = fileSize ?: throw Util.missingProperty(
                "fileSize",
                "fileSize",
                reader
            ),
            downloadLink = downloadLink ?: throw Util.missingProperty(
                "downloadLink",
                "downloadLink",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpgradeInfo.DownloadDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both strings are written as they are, with no check on their format.
        writer.beginObject()
        writer.name("fileSize")
        stringAdapter.toJson(writer, value_.fileSize)
        writer.name("downloadLink")
        stringAdapter.toJson(writer, value_.downloadLink)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpgradeInfo.DownloadDetail)"
}
