/*
 * Reads and writes LoginQRRequest as a JSON object with Moshi, sharing one String adapter across
 * its three required fields. Reading matches each name against the option table, skips unknown
 * keys and overwrites a local when a key repeats. Construction waits until the object closes, so a
 * missing field is reported only after the whole object has been consumed.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class LoginQRRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginQRRequest>() {
    /**
     * Names map by index to the three when branches in fromJson, so their order must match those
     * branches.
     */
    private val options: Options = Options.of("clientVersion", "deviceName", "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientVersion")

    override fun toString(): String {
        return buildString(36) { append("GeneratedJsonAdapter(LoginQRRequest)") }
    }

    override fun fromJson(reader: JsonReader): LoginQRRequest {
        return reader.run {
            var clientVersion: String? = null
            var deviceName: String? = null
            var token: String? = null
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }

                    // A key present with JSON null throws at once through unexpectedNull, without
                    // reading the remaining keys.
                    0 -> clientVersion = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "clientVersion",
                        "clientVersion", this
                    )

                    1 -> deviceName = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "deviceName",
                        "deviceName", this
                    )

                    2 -> token = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "token",
                        "token", this
                    )
                }
            }
            endObject()
            // Fields are checked in argument order, so when deviceName and token are both absent
            // the error names deviceName.
            LoginQRRequest(
                clientVersion
                    ?: throw Util.missingProperty(
                        "clientVersion",
                        "clientVersion", this
                    ), deviceName
                    ?: throw Util.missingProperty(
                        "deviceName",
                        "deviceName", this
                    ), token
                    ?: throw Util.missingProperty(
                        "token",
                        "token", this
                    )
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginQRRequest?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // All three keys are written in the same order every time, whatever their values.
            beginObject()
            name("clientVersion")
            stringAdapter.toJson(this, value.clientVersion)
            name("deviceName")
            stringAdapter.toJson(this, value.deviceName)
            name("token")
            stringAdapter.toJson(this, value.token)
            endObject()
        }
    }
}
