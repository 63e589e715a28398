/*
 * Converts UpgradeInfo to and from a JSON object with six required keys. Reading walks the object
 * once and stores each recognised value in a nullable local, handing the strings, the int, the
 * boolean, the string list and the nested download object to separate Moshi adapters. Only after
 * the closing brace does it check that every local was filled, and it throws for the first missing
 * one in constructor-argument order. Writing emits all six keys in the same fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UpgradeInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpgradeInfo>() {
    /**
     * The positions in this list are the indices that selectName returns in fromJson, so
     * reordering it requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "platform",
        "versionCode",
        "versionNum",
        "isForceUpgrade",
        "changeLog",
        "downloadDetail"
    )

    /**
     * One string adapter serves both platform and versionCode.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "platform"
    )

    /**
     * versionNum must read as a whole int, so a fractional value such as 2.5 makes reading fail.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "versionNum"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isForceUpgrade"
    )

    /**
     * A parameterized type is needed because List::class.java alone carries no element type, and
     * Moshi picks its list adapter from the full type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "changeLog"
    )

    /**
     * The nested object is read and written by whichever adapter Moshi supplies for
     * DownloadDetail, so that adapter's required-field rules apply inside this one.
     */
    private val downloadDetailAdapter: JsonAdapter<UpgradeInfo.DownloadDetail> = moshi.adapter(
        UpgradeInfo.DownloadDetail::class.java,
        emptySet(),
        "downloadDetail"
    )

    override fun fromJson(reader: JsonReader): UpgradeInfo {
        reader.beginObject()
        // Every local starts as null, and null later means the key never appeared, since a null
        // value that is present throws straight away.
        var platform: String? = null
        var versionCode: String? = null
        var versionNum: Int? = null
        var isForceUpgrade: Boolean? = null
        var changeLog: List<String>? = null
        var downloadDetail: UpgradeInfo.DownloadDetail? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded together with their values, including nested
                    // structures.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // platform
                    platform = stringAdapter.fromJson(reader)
                    // A key set to JSON null fails here through unexpectedNull rather than at the
                    // missing-property check below, which gives a different error.
                    if (platform == null) {
                        throw Util.unexpectedNull(
                            "platform",
                            "platform",
                            reader
                        )
                    }
                }

                1 -> {
                    // versionCode
                    versionCode = stringAdapter.fromJson(reader)
                    if (versionCode == null) {
                        throw Util.unexpectedNull(
                            "versionCode",
                            "versionCode",
                            reader
                        )
                    }
                }

                2 -> {
                    // versionNum
                    versionNum = intAdapter.fromJson(reader)
                    if (versionNum == null) {
                        throw Util.unexpectedNull(
                            "versionNum",
                            "versionNum",
                            reader
                        )
                    }
                }

                3 -> {
                    // isForceUpgrade
                    isForceUpgrade = booleanAdapter.fromJson(reader)
                    if (isForceUpgrade == null) {
                        throw Util.unexpectedNull(
                            "isForceUpgrade",
                            "isForceUpgrade",
                            reader
                        )
                    }
                }

                4 -> {
                    // changeLog
                    changeLog = listOfStringAdapter.fromJson(reader)
                    if (changeLog == null) {
                        throw Util.unexpectedNull(
                            "changeLog",
                            "changeLog",
                            reader
                        )
                    }
                }

                5 -> {
                    // downloadDetail
                    downloadDetail = downloadDetailAdapter.fromJson(reader)
                    if (downloadDetail == null) {
                        throw Util.unexpectedNull(
                            "downloadDetail",
                            "downloadDetail",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"platform":"tv","versionNum":3} passes the loop but throws here for
        // versionCode, the first absent argument. A key repeated in the input keeps its last
        // value.
        return UpgradeInfo(
            platform = platform ?: throw Util.missingProperty(
                "platform",
                "platform",
                reader
            ),
            versionCode = versionCode ?: throw Util.missingProperty(
                "versionCode",
                "versionCode",
                reader
            ),
            versionNum = versionNum ?: throw Util.missingProperty(
                "versionNum",
                "versionNum",
                reader
            ),
            isForceUpgrade = isForceUpgrade ?: throw Util.missingProperty(
                "isForceUpgrade",
                "isForceUpgrade",
                reader
            ),
            changeLog = changeLog ?: throw Util.missingProperty(
                "changeLog",
                "changeLog",
                reader
            ),
            downloadDetail = downloadDetail ?: throw Util.missingProperty(
                "downloadDetail",
                "downloadDetail",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpgradeInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always holds all six keys, so it passes this reader's required-key checks
        // when read back.
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value_.versionCode)
        writer.name("versionNum")
        intAdapter.toJson(writer, value_.versionNum)
        writer.name("isForceUpgrade")
        booleanAdapter.toJson(writer, value_.isForceUpgrade)
        writer.name("changeLog")
        listOfStringAdapter.toJson(writer, value_.changeLog)
        writer.name("downloadDetail")
        downloadDetailAdapter.toJson(writer, value_.downloadDetail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpgradeInfo)"
}
