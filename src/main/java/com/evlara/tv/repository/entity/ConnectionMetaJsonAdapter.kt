/*
 * Converts ConnectionMeta objects to and from JSON objects with Moshi, holding one child adapter
 * per field type and a cached reflective constructor. Reading walks the object once, matching each
 * name against a fixed option table, storing the value in a local and clearing that field's bit in
 * a mask; unknown names are skipped. After the object closes, the mask decides whether the primary
 * constructor or the defaults-aware synthetic constructor builds the result. Writing emits all
 * twelve fields in a fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectionMetaJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectionMeta>() {
    /**
     * Position i in this table maps to case i of the when in fromJson and to mask bit 1 shl i, so
     * inserting or reordering a name shifts every branch and every bit.
     */
    private val options: Options = Options.of("protocol", "source", "target", "isReachMaxLimit", "expiredTime", "deviceName", "smartConnectionChannelId", "smartConnectionChannelName", "smartConnectionChannelFlag", "deviceCount", "activeDeviceCount", "smartModeAcl")

    /**
     * Shared by all eight String fields; the trailing name argument is only used in error
     * reporting, not to choose which fields use this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "protocol")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isReachMaxLimit")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "deviceCount")

    /**
     * Built with Types.newParameterizedType because a List<String> class literal would lose its
     * element type to erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "smartModeAcl")

    // Cached synthetic constructor used when some properties fall back to their defaults
    @Volatile
    private var constructorRef: Constructor<ConnectionMeta>? = null

    override fun toString(): String {
        // Fixed label that shows up in logs and Moshi error messages; 36 is only the initial
        // buffer capacity.
        return buildString(36) { append("GeneratedJsonAdapter(ConnectionMeta)") }
    }

    /**
     * A known key holding JSON null throws JsonDataException through Util.unexpectedNull instead
     * of falling back to a default.
     */
    override fun fromJson(reader: JsonReader): ConnectionMeta {
        return reader.run {
            var protocol: String? = null
            var source: String? = null
            var target: String? = null
            // Placeholders for primitive parameters: reflection cannot unbox null into boolean or
            // int, so these start as false and 0 in case they reach the synthetic constructor with
            // their default bit still set.
            var isReachMaxLimit: Boolean? = false
            var expiredTime: String? = null
            var deviceName: String? = null
            var smartConnectionChannelId: String? = null
            var smartConnectionChannelName: String? = null
            var smartConnectionChannelFlag: String? = null
            var deviceCount: Int? = 0
            var activeDeviceCount: Int? = 0
            var smartModeAcl: List<String>? = null
            // All bits start set; bit 1 shl i is cleared once the field at option index i has been
            // read, so a bit still set marks a parameter the constructor should default.
            var mask = -1
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // The unmatched name and its whole value, including nested objects or
                        // arrays, are consumed so the reader stays aligned on the next name.
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        // A repeated key overwrites the earlier value and clears the same bit
                        // again, so the last occurrence wins.
                        protocol = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("protocol", "protocol", this)
                        mask = mask and 1.inv()
                    }

                    1 -> {
                        source = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("source", "source", this)
                        mask = mask and 2.inv()
                    }

                    2 -> {
                        target = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("target", "target", this)
                        mask = mask and 4.inv()
                    }

                    3 -> {
                        isReachMaxLimit = booleanAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("isReachMaxLimit", "isReachMaxLimit", this)
                        mask = mask and 8.inv()
                    }

                    4 -> {
                        expiredTime = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("expiredTime", "expiredTime", this)
                        mask = mask and 0x10.inv()
                    }

                    5 -> {
                        deviceName = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("deviceName", "deviceName", this)
                        mask = mask and 0x20.inv()
                    }

                    6 -> {
                        smartConnectionChannelId = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("smartConnectionChannelId", "smartConnectionChannelId", this)
                        mask = mask and 0x40.inv()
                    }

                    7 -> {
                        smartConnectionChannelName = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("smartConnectionChannelName", "smartConnectionChannelName", this)
                        mask = mask and 0x80.inv()
                    }

                    8 -> {
                        smartConnectionChannelFlag = stringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("smartConnectionChannelFlag", "smartConnectionChannelFlag", this)
                        mask = mask and 0x100.inv()
                    }

                    9 -> {
                        deviceCount = intAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("deviceCount", "deviceCount", this)
                        mask = mask and 0x200.inv()
                    }

                    10 -> {
                        activeDeviceCount = intAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("activeDeviceCount", "activeDeviceCount", this)
                        mask = mask and 0x400.inv()
                    }

                    11 -> {
                        smartModeAcl = listOfStringAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("smartModeAcl", "smartModeAcl", this)
                        mask = mask and 0x800.inv()
                    }
                }
            }
            endObject()
            // -4096 is -1 with its low twelve bits cleared, meaning every field was read; each bit
            // is cleared only after its local got a non-null value, so the !! operators below
            // hold. Example: an object with only protocol and deviceCount leaves mask = -1 and not
            // (1 or 0x200), which is not -4096, so the else branch runs.
            if (mask == -4096) {
                ConnectionMeta(protocol!!, source!!, target!!, isReachMaxLimit!!, expiredTime!!, deviceName!!, smartConnectionChannelId!!, smartConnectionChannelName!!, smartConnectionChannelFlag!!, deviceCount!!, activeDeviceCount!!, smartModeAcl!!)
            } else {
                // Looked up once and kept in the @Volatile field; concurrent first calls may each
                // do the lookup, and the last write wins with an equal constructor. The parameter
                // list is the twelve fields, an int mask and the DEFAULT_CONSTRUCTOR_MARKER type,
                // matching Kotlin's synthetic defaults constructor.
                val localConstructorRef = constructorRef
                    ?: ConnectionMeta::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // Parameters whose mask bit is still set take their declared defaults inside the
                // constructor, replacing the null or placeholder locals passed here; the trailing
                // null fills the marker slot.
                localConstructorRef.newInstance(protocol, source, target, isReachMaxLimit, expiredTime, deviceName, smartConnectionChannelId, smartConnectionChannelName, smartConnectionChannelFlag, deviceCount, activeDeviceCount, smartModeAcl, mask, null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ConnectionMeta?) {
        writer.run {
            if (value == null) {
                // This adapter never writes a JSON null for the whole object; wrapping it with
                // nullSafe() handles that case before this method is reached.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Every key is written in option-table order, even when its value equals a default.
            beginObject()
            name("protocol")
            stringAdapter.toJson(this, value.protocol)
            name("source")
            stringAdapter.toJson(this, value.source)
            name("target")
            stringAdapter.toJson(this, value.target)
            name("isReachMaxLimit")
            booleanAdapter.toJson(this, value.isReachMaxLimit)
            name("expiredTime")
            stringAdapter.toJson(this, value.expiredTime)
            name("deviceName")
            stringAdapter.toJson(this, value.deviceName)
            name("smartConnectionChannelId")
            stringAdapter.toJson(this, value.smartConnectionChannelId)
            name("smartConnectionChannelName")
            stringAdapter.toJson(this, value.smartConnectionChannelName)
            name("smartConnectionChannelFlag")
            stringAdapter.toJson(this, value.smartConnectionChannelFlag)
            name("deviceCount")
            intAdapter.toJson(this, value.deviceCount)
            name("activeDeviceCount")
            intAdapter.toJson(this, value.activeDeviceCount)
            name("smartModeAcl")
            listOfStringAdapter.toJson(this, value.smartModeAcl)
            endObject()
        }
    }


}
