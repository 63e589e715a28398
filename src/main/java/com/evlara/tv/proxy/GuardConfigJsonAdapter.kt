/*
 * Reads and writes GuardConfig as a six-field JSON object through Moshi. fromJson fills nullable
 * locals from the reader and tracks in a bit mask which of the two defaulted fields appeared. When
 * both appeared, it calls the primary constructor; otherwise it uses Kotlin's default-argument
 * constructor, found by reflection once and cached in constructorRef. toJson writes all six fields
 * in a fixed order.
 */
package com.evlara.tv.proxy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GuardConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GuardConfig>() {
    /**
     * Index order here must match the when branches in fromJson, from id at 0 to currentTimes at
     * 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "delay",
        "retryDelay",
        "maxTimes",
        "retryTimes",
        "currentTimes",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "id",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "delay",
    )

    /**
     * Volatile so a constructor found on one thread is seen by others; two threads may both look
     * it up, which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<GuardConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GuardConfig)"

    override fun fromJson(reader: JsonReader): GuardConfig {
        var id: Int? = null
        var delay: Long? = null
        var retryDelay: Long? = null
        var maxTimes: Int? = null
        // Placeholders: when a field is absent its bit stays set, and the default-argument
        // constructor uses GuardConfig's own default instead.
        var retryTimes = 0
        var currentTimes = 0

        reader.beginObject()
        // Every bit starts set, meaning each parameter uses its default, and a present field
        // clears its bit.
        var mask = -1
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; selectName gives -1 for names not in
            // options, and their values are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws for every field, even the two that have defaults.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> delay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("delay", "delay", reader)

                2 -> retryDelay = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("retryDelay", "retryDelay", reader)

                3 -> maxTimes = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxTimes", "maxTimes", reader)

                4 -> {
                    retryTimes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("retryTimes", "retryTimes", reader)
                    // -17 has every bit set except 16, so this clears bit 4, the position of
                    // retryTimes.
                    mask = mask and -17
                }

                5 -> {
                    currentTimes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentTimes", "currentTimes", reader)
                    // -33 clears bit 5 (value 32), the position of currentTimes; with both
                    // present, the mask goes from -1 to -17 and then to -49.
                    mask = mask and -33
                }
            }
        }
        reader.endObject()
        // Both properties with defaults were present, so the primary constructor applies
        if (mask == -49) {
            return GuardConfig(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                delay = delay ?: throw Util.missingProperty("delay", "delay", reader),
                retryDelay = retryDelay ?: throw Util.missingProperty("retryDelay", "retryDelay", reader),
                maxTimes = maxTimes ?: throw Util.missingProperty("maxTimes", "maxTimes", reader),
                retryTimes = retryTimes,
                currentTimes = currentTimes,
            )
        } else {
            // Parameters are the six properties, the Int mask, then the marker type. Example: the
            // four required fields plus only currentTimes give mask -33, so bit 4 stays set and
            // retryTimes takes its declared default.
            val localConstructor: Constructor<GuardConfig> = this.constructorRef
                ?: GuardConfig::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; a missing required field throws
            // missingProperty before any instance is made.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                delay ?: throw Util.missingProperty("delay", "delay", reader),
                retryDelay ?: throw Util.missingProperty("retryDelay", "retryDelay", reader),
                maxTimes ?: throw Util.missingProperty("maxTimes", "maxTimes", reader),
                retryTimes,
                currentTimes,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GuardConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("delay")
        longAdapter.toJson(writer, value.delay)
        writer.name("retryDelay")
        longAdapter.toJson(writer, value.retryDelay)
        writer.name("maxTimes")
        intAdapter.toJson(writer, value.maxTimes)
        writer.name("retryTimes")
        intAdapter.toJson(writer, value.retryTimes)
        writer.name("currentTimes")
        intAdapter.toJson(writer, value.currentTimes)
        writer.endObject()
    }
}
