/*
 * Reads and writes GooglePlayRequest as a JSON object with Moshi, using one String adapter for
 * both fields. Reading fills two nullable locals by matching names against the option table and
 * skipping unknown keys, then builds the request only if both were seen; writing always emits both
 * keys.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class GooglePlayRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GooglePlayRequest>() {
    /**
     * Indexes 0 and 1 select the when branches in fromJson, so reordering these names swaps which
     * local receives each value.
     */
    private val options: Options = Options.of("inAppPurchaseData", "inAppDataSignature")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "inAppPurchaseData")

    override fun toString(): String {
        return buildString(39) { append("GeneratedJsonAdapter(GooglePlayRequest)") }
    }

    /**
     * Two failures are kept apart: a key present with JSON null throws through unexpectedNull,
     * while a key absent altogether throws through missingProperty; both surface as
     * JsonDataException.
     */
    override fun fromJson(reader: JsonReader): GooglePlayRequest {
        return reader.run {
            var inAppPurchaseData: String? = null
            var inAppDataSignature: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Consumes the unmatched name and its whole value so the loop resumes at
                        // the next key.
                        skipName()
                        skipValue()
                    }

                    0 -> inAppPurchaseData = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "inAppPurchaseData",
                        "inAppPurchaseData", this
                    )

                    1 -> inAppDataSignature = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "inAppDataSignature",
                        "inAppDataSignature", this
                    )
                }
            }
            endObject()
            // Example: an object holding only inAppPurchaseData reaches here with
            // inAppDataSignature still null, so missingProperty is thrown after the object has
            // been fully consumed.
            GooglePlayRequest(
                inAppPurchaseData
                    ?: throw Util.missingProperty(
                        "inAppPurchaseData",
                        "inAppPurchaseData", this
                    ), inAppDataSignature
                    ?: throw Util.missingProperty(
                        "inAppDataSignature",
                        "inAppDataSignature", this
                    )
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GooglePlayRequest?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("inAppPurchaseData")
            stringAdapter.toJson(this, value.inAppPurchaseData)
            name("inAppDataSignature")
            stringAdapter.toJson(this, value.inAppDataSignature)
            endObject()
        }
    }


}
