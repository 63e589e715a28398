/*
 * Reads and writes UserQRInfo as a JSON object with token and url. fromJson records in a bit mask
 * which of the two names were seen. When either name is missing, it calls the default-filling
 * constructor, which is looked up once by reflection and cached in constructorRef.
 */
package com.evlara.tv.repository.entity

import java.lang.reflect.Constructor

class UserQRInfoJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.evlara.tv.repository.entity.UserQRInfo>() {

    /**
     * Index 0 is token and index 1 is url; these indexes match the when-branches and the mask bits
     * in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("token", "url")

    /**
     * Shared by both properties, since both are non-null strings.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    @Volatile
    private var constructorRef: Constructor<com.evlara.tv.repository.entity.UserQRInfo>? = null

    override fun fromJson(
        reader: com.squareup.moshi.JsonReader
    ): com.evlara.tv.repository.entity.UserQRInfo {
        var token: String? = null
        var url: String? = null
        // Bit 0 stands for token and bit 1 for url. Both start set and are cleared when the name
        // is read.
        var _mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for token, or for url below, throws rather than using the empty
                    // default.
                    token = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("token", "token", reader)
                    _mask = _mask and 0x0000001.inv()
                }
                1 -> {
                    url = this.stringAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util.unexpectedNull("url", "url", reader)
                    _mask = _mask and 0x0000002.inv()
                }
                -1 -> {
                    // Names outside the options table are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means both bits were cleared, so both values were read and are non-null.
        if (_mask == 0xFFFFFFFC.toInt()) {
            return com.evlara.tv.repository.entity.UserQRInfo(token!!, url!!)
        } else {
            // If only token appears, the mask is 0xFFFFFFFE, and the defaults constructor fills
            // url with an empty string.
            val localConstructor: Constructor<com.evlara.tv.repository.entity.UserQRInfo>? =
                this.constructorRef
            val constructor: Constructor<com.evlara.tv.repository.entity.UserQRInfo> =
                localConstructor
                    ?: com.evlara.tv.repository.entity.UserQRInfo::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // token or url may be null here; the set mask bit makes the constructor use the empty
            // default instead.
            return constructor.newInstance(token, url, _mask, null)
        }
    }

    /**
     * Emits token and then url. A null value throws, so callers that may pass null need the
     * nullSafe wrapper.
     */
    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: com.evlara.tv.repository.entity.UserQRInfo?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

            writer.beginObject()
        writer.name("token")
        this.stringAdapter.toJson(writer, value.token)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming UserQRInfo.
     */
    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(")
            append("UserQRInfo")
            append(')')
        }
}
