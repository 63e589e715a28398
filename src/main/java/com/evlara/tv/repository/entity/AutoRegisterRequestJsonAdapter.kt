/*
 * Reads and writes AutoRegisterRequest as JSON, with one String adapter for all four fields.
 * clientVersion, deviceName and deviceToken must be present and non-null, while deviceType may be
 * absent, and a bit mask records whether it was read. When it was read, the plain constructor is
 * called; otherwise a cached synthetic constructor is invoked by reflection, so the class's own
 * default for deviceType applies.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AutoRegisterRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutoRegisterRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "clientVersion",
            "deviceName",
            "deviceToken",
            "deviceType",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientVersion")

    /**
     * Lazily filled cache of the synthetic defaults constructor; Volatile makes a stored value
     * visible to other threads, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AutoRegisterRequest>? = null

    override fun fromJson(reader: JsonReader): AutoRegisterRequest {
        reader.beginObject()

        // Starts with every bit set; clearing bit 3 (value 8) marks deviceType, the fourth
        // constructor parameter, as supplied.
        var mask0 = -1
        var clientVersion: String? = null
        var deviceName: String? = null
        var deviceToken: String? = null
        var deviceType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> clientVersion =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clientVersion",
                        "clientVersion",
                        reader,
                    )

                1 -> deviceName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceName",
                        "deviceName",
                        reader,
                    )

                2 -> deviceToken =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceToken",
                        "deviceToken",
                        reader,
                    )

                3 -> {
                    deviceType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deviceType",
                            "deviceType",
                            reader,
                        )
                    // For example, -1 and 0xfffffff7 gives 0xfffffff7, which is exactly the value
                    // the check after the loop compares against.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The mask is equal only when deviceType was read, so the cast of deviceType below never
        // meets null.
        if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return AutoRegisterRequest(
                clientVersion =
                    clientVersion ?: throw Util.missingProperty("clientVersion", "clientVersion", reader),
                deviceName =
                    deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
                deviceToken =
                    deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken", reader),
                deviceType = deviceType as String,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor: Constructor<AutoRegisterRequest> =
                this.constructorRef ?: AutoRegisterRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // When deviceType was absent, bit 3 is still set in the mask passed here, so the
            // constructor ignores the null given for it and uses the default. The three required
            // fields are still checked for presence as the arguments are evaluated.
            return localConstructor.newInstance(
                clientVersion ?: throw Util.missingProperty("clientVersion", "clientVersion", reader),
                deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
                deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken", reader),
                deviceType,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AutoRegisterRequest?,
    ) {
        // Writing null is refused; a caller that needs JSON null output must wrap this adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // deviceType is always written, including when it holds the default value.
        writer.beginObject()
        writer.name("clientVersion")
        stringAdapter.toJson(writer, value_.clientVersion)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("deviceToken")
        stringAdapter.toJson(writer, value_.deviceToken)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.endObject()
    }

    /**
     * Capacity 41 matches the 41 characters appended.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(AutoRegisterRequest)") }
}
