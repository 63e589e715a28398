/*
 * Converts LoggerFileInfo to and from JSON with Moshi. Reading collects userId, content and
 * platform into nullable locals and tracks only platform in a mask, because it is the one
 * parameter with a default; userId and content must be present. When platform was read the primary
 * constructor is used; otherwise a cached reflective constructor lets the class fill in its own
 * default. Writing always emits all three keys.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoggerFileInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LoggerFileInfo>() {
    /**
     * Option indexes 0 to 2 drive the when branches in fromJson; only index 2 has a mask bit, the
     * value 4.
     */
    private val options: Options = Options.of("userId", "content", "platform")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

    // Cached synthetic constructor used when "platform" falls back to its default
    @Volatile
    private var constructorRef: Constructor<LoggerFileInfo>? = null

    override fun toString(): String {
        return buildString(36) { append("GeneratedJsonAdapter(LoggerFileInfo)") }
    }

    override fun fromJson(reader: JsonReader): LoggerFileInfo {
        return reader.run {
            var userId: Long? = null
            var content: String? = null
            var platform: String? = null
            // Only the bit with value 4 is ever cleared; the other bits stay set, and Kotlin's
            // synthetic constructor looks only at bits for parameters that have defaults.
            var mask = -1
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }

                    0 -> userId = longAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "userId",
                        "userId", this
                    )

                    1 -> content = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                        "content",
                        "content", this
                    )

                    2 -> {
                        platform = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                            "platform",
                            "platform", this
                        )
                        mask = mask and 4.inv()
                    }
                }
            }
            endObject()
            // -5 is -1 with the bit 4 cleared, meaning platform was read. Example: userId 7,
            // content and platform all present gives -5 and the primary constructor; omitting
            // platform leaves -1 and falls through to the reflective path.
            if (mask == -5) {
                if (userId == null) {
                    throw Util.missingProperty(
                        "userId",
                        "userId", this
                    )
                }
                // This return leaves fromJson directly from inside run; platform!! holds because
                // its bit is cleared only after a non-null value is assigned.
                return LoggerFileInfo(userId, content
                    ?: throw Util.missingProperty(
                        "content",
                        "content", this
                    ), platform!!)
            }
            // Parameter list is long, two Strings, the int mask and DEFAULT_CONSTRUCTOR_MARKER; a
            // racing first call may look it up twice and store an equal constructor.
            val localConstructorRef = constructorRef
                ?: LoggerFileInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            // platform is passed as null with its mask bit set, so the constructor substitutes TV;
            // userId and content are still checked first and throw missingProperty if absent.
            localConstructorRef.newInstance(userId ?: throw Util.missingProperty(
                "userId",
                "userId", this
            ), content
                ?: throw Util.missingProperty(
                    "content",
                    "content", this
                ), platform, mask, null
            )
        } as LoggerFileInfo
    }

    override fun toJson(writer: JsonWriter, value: LoggerFileInfo?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("userId")
            longAdapter.toJson(this, value.userId)
            name("content")
            stringAdapter.toJson(this, value.content)
            name("platform")
            stringAdapter.toJson(this, value.platform)
            endObject()
        }
    }


}
