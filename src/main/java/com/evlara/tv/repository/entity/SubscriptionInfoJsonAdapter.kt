/*
 * Converts SubscriptionInfo to and from a JSON object with the five keys subscriptionId,
 * platformId, platformName, endTime and packageName. Reading accepts the keys in any order and
 * hands each value to a per-type Moshi adapter. It records in a bitmask which keys were seen. When
 * all five are present it calls the constructor directly; otherwise it reflectively calls the
 * Kotlin defaults constructor with that mask, so absent fields take their declared defaults.
 * Writing always emits all five keys in a fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.ZonedDateTime

class SubscriptionInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionInfo>() {
    /**
     * The position of each key in this list is the index that selectName returns, and both the
     * branches and the mask bits below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subscriptionId",
        "platformId",
        "platformName",
        "endTime",
        "packageName"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "subscriptionId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "platformId"
    )

    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> = moshi.adapter(
        ZonedDateTime::class.java,
        emptySet(),
        "endTime"
    )

    /**
     * Holds the reflective defaults constructor, which is looked up on the first read that lacks a
     * key and reused afterwards. It is volatile so that a value stored by one thread is seen by
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionInfo>? = null

    override fun fromJson(reader: JsonReader): SubscriptionInfo {
        reader.beginObject()
        // Starts at 0 rather than null because the defaults constructor takes a primitive int, and
        // null cannot be passed there when the key is absent.
        var subscriptionId: Int? = 0
        var platformId: String? = null
        var platformName: String? = null
        var endTime: ZonedDateTime? = null
        var packageName: String? = null
        // Each set bit means "use the default" for one parameter, from bit 0 for subscriptionId
        // through bit 4 for packageName. Each key that is found clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value. A repeated known
                    // key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // subscriptionId
                    subscriptionId = intAdapter.fromJson(reader)
                    // A key that is present but set to null raises an error naming the field and
                    // path, rather than falling back to the default.
                    if (subscriptionId == null) {
                        throw Util.unexpectedNull(
                            "subscriptionId",
                            "subscriptionId",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    // platformId
                    platformId = stringAdapter.fromJson(reader)
                    if (platformId == null) {
                        throw Util.unexpectedNull(
                            "platformId",
                            "platformId",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    // platformName
                    platformName = stringAdapter.fromJson(reader)
                    if (platformName == null) {
                        throw Util.unexpectedNull(
                            "platformName",
                            "platformName",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    // endTime
                    endTime = zonedDateTimeAdapter.fromJson(reader)
                    if (endTime == null) {
                        throw Util.unexpectedNull(
                            "endTime",
                            "endTime",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    // packageName
                    packageName = stringAdapter.fromJson(reader)
                    if (packageName == null) {
                        throw Util.unexpectedNull(
                            "packageName",
                            "packageName",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with the low five bits cleared, which means every key was read.
        return if (mask0 == 0xFFFFFFE0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SubscriptionInfo(
                subscriptionId = subscriptionId as Int, // Not null by contract
                platformId = platformId as String, // Not null by contract
                platformName = platformName as String, // Not null by contract
                endTime = endTime as ZonedDateTime, // Not null by contract
                packageName = packageName as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubscriptionInfo> = this.constructorRef ?: SubscriptionInfo::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                ZonedDateTime::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Example: if only platformId and endTime are present, the mask is 0xFFFFFFF5. Bits 0,
            // 2 and 4 then tell the constructor to use the declared defaults for subscriptionId,
            // platformName and packageName and to ignore the values passed for them. A missing
            // endTime would instead become ZonedDateTime.now() at this call. The trailing null
            // fills the marker parameter.
            localConstructor.newInstance(
                subscriptionId,
                platformId,
                platformName,
                endTime,
                packageName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written every time, even when they hold default values, so reading the
        // output back takes the direct-constructor path.
        writer.beginObject()
        writer.name("subscriptionId")
        intAdapter.toJson(writer, value_.subscriptionId)
        writer.name("platformId")
        stringAdapter.toJson(writer, value_.platformId)
        writer.name("platformName")
        stringAdapter.toJson(writer, value_.platformName)
        writer.name("endTime")
        zonedDateTimeAdapter.toJson(writer, value_.endTime)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscriptionInfo)"
}
