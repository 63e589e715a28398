/*
 * Reads and writes LoginRequest as a JSON object with six string keys, all of them required.
 * fromJson collects each known key into its own local and skips unknown keys. It builds the object
 * only after endObject, so a missing key fails only once the whole object has been consumed.
 * toJson writes all six keys in one fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {
    /**
     * The position of each name here is the index selectName returns, so reordering this list
     * means renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "account",
        "clientVersion",
        "deviceToken",
        "deviceType",
        "deviceName",
        "password",
    )
    /**
     * All six properties have the same type, so this one String adapter serves every one of them.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "account")

    override fun fromJson(reader: JsonReader): LoginRequest {
        reader.beginObject()
        var account: String? = null
        var clientVersion: String? = null
        var deviceToken: String? = null
        var deviceType: String? = null
        var deviceName: String? = null
        var password: String? = null

        // A key that appears twice is read twice, and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // and then its value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any key throws at once rather than being treated as an
                // absent key.
                0 -> account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account", reader)
                1 -> clientVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientVersion", "clientVersion", reader)
                2 -> deviceToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken", "deviceToken", reader)
                3 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType", "deviceType", reader)
                4 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "deviceName", reader)
                5 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
            }
        }

        reader.endObject()

        // A key that never appeared leaves its local null, and missingProperty then throws naming
        // that key.
        return LoginRequest(
            account = account ?: throw Util.missingProperty("account", "account", reader),
            clientVersion = clientVersion ?: throw Util.missingProperty("clientVersion", "clientVersion", reader),
            deviceToken = deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken", reader),
            deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
            deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginRequest?) {
        // Nullable LoginRequest values have to be wrapped with nullSafe() instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("account")
        stringAdapter.toJson(writer, value.account)
        writer.name("clientVersion")
        stringAdapter.toJson(writer, value.clientVersion)
        writer.name("deviceToken")
        stringAdapter.toJson(writer, value.deviceToken)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginRequest)"
}
