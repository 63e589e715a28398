/*
 * Maps the JSON object for ChannelConfig, which uses snake_case keys such as "server_port" and
 * "channel_session_id", to and from the ChannelConfig class. Separate adapters handle Int, String,
 * Boolean and Long values and two List<String> shapes, one of them bound to the ServerCandidates
 * qualifier for "server". fromJson reads keys in any order, skips unknown ones and clears one bit
 * of mask0 for each field it reads. The constructor is called directly only when all sixteen bits
 * are cleared; otherwise the cached synthetic defaults constructor is invoked, so absent fields
 * take their declared defaults. toJson writes all sixteen fields in a fixed order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ChannelConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChannelConfig>() {
    /**
     * Index i in this list is the value selectName returns for that key, and branch i of the when
     * clears bit i of mask0, so the list, the branches and the bits must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "gateway",
            "server",
            "dns_server",
            "server_port",
            "password",
            "method",
            "timeout",
            "ipv6",
            "udpdns",
            "ov_enabled",
            "ss_enabled",
            "retry_interval_time",
            "retry_times",
            "channel_session_id",
        )

    /**
     * One Int adapter serves id, server_port and retry_times; the "id" argument is only the field
     * name Moshi reports if the lookup fails.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Moshi looks this adapter up by type plus the ServerCandidates qualifier, so "server" may be
     * read and written differently from "dns_server", which uses the plain list adapter.
     */
    private val listOfStringAtServerCandidatesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            setOf(ServerCandidates()),
            "server",
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "dns_server",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "ipv6")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "retry_interval_time")

    /**
     * Cache of the reflective defaults constructor, filled the first time it is needed and then
     * reused; Volatile publishes it to other threads, and a race between threads only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChannelConfig>? = null

    override fun fromJson(reader: JsonReader): ChannelConfig {
        // Primitive-typed locals start at 0, false or 0L rather than null, because the reflective
        // path passes them to int, boolean and long parameters, and Constructor.newInstance
        // rejects null for a primitive parameter. The constructor ignores these placeholders for
        // any field whose mask bit is still set.
        var id: Int? = 0
        var ipv6: Boolean? = false
        var retryIntervalTime: Long? = 0L
        reader.beginObject()

        // Bit i stands for the i-th key in the options list; every bit starts set, meaning every
        // field still needs its default.
        var mask0 = -1
        var name: String? = null
        var gateway: String? = null
        var server: List<String>? = null
        var dnsServer: List<String>? = null
        var serverPort: Int? = 0
        var password: String? = null
        var method: String? = null
        var timeout: String? = null
        var udpdns: Boolean? = false
        var ovEnabled: Boolean? = false
        var ssEnabled: Boolean? = false
        var retryTimes: Int? = 0
        var channelSessionId: String? = null
        // A repeated key overwrites the earlier value, and its bit simply stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for any field throws through unexpectedNull, so a null
                    // never falls back to a default; only an absent key does.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    gateway =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "gateway",
                            "gateway",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    server =
                        listOfStringAtServerCandidatesAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("server", "server", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    dnsServer =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dns_server",
                            "dns_server",
                            reader,
                        )
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    serverPort =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "server_port",
                            "server_port",
                            reader,
                        )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    password =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "password",
                            "password",
                            reader,
                        )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    method =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "method",
                            "method",
                            reader,
                        )
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    timeout =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timeout",
                            "timeout",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    ipv6 =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ipv6",
                            "ipv6",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    udpdns =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "udpdns",
                            "udpdns",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    ovEnabled =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ov_enabled",
                            "ov_enabled",
                            reader,
                        )
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    ssEnabled =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ss_enabled",
                            "ss_enabled",
                            reader,
                        )
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    retryIntervalTime =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "retry_interval_time",
                            "retry_interval_time",
                            reader,
                        )
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    retryTimes =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "retry_times",
                            "retry_times",
                            reader,
                        )
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    // The error names the Kotlin property sessionId together with its JSON key,
                    // because the two differ.
                    channelSessionId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sessionId",
                            "channel_session_id",
                            reader,
                        )
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffff0000 means bits 0 to 15 are all cleared, so all sixteen keys were present and the
        // casts below cannot meet null. For example, reading only "id" and "name" leaves mask0 at
        // 0xfffffffc, which fails this test and takes the reflective path.
        if (mask0 == 0xffff0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ChannelConfig(
                id = id as Int,
                name = name as String,
                gateway = gateway as String,
                server = server as List<String>,
                dns_server = dnsServer as List<String>,
                server_port = serverPort as Int,
                password = password as String,
                method = method as String,
                timeout = timeout as String,
                ipv6 = ipv6 as Boolean,
                udpdns = udpdns as Boolean,
                ov_enabled = ovEnabled as Boolean,
                ss_enabled = ssEnabled as Boolean,
                retry_interval_time = retryIntervalTime as Long,
                retry_times = retryTimes as Int,
                sessionId = channelSessionId as String,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor: Constructor<ChannelConfig> =
                this.constructorRef ?: ChannelConfig::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The arguments follow the constructor's declared order, then come mask0 and a null
            // marker. In the example above, bits 2 to 15 are still set, so those fourteen fields
            // take their defaults while id and name keep the values read.
            return localConstructor.newInstance(
                id,
                name,
                gateway,
                server,
                dnsServer,
                serverPort,
                password,
                method,
                timeout,
                ipv6,
                udpdns,
                ovEnabled,
                ssEnabled,
                retryIntervalTime,
                retryTimes,
                channelSessionId,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ChannelConfig?,
    ) {
        // Null is refused here; wrap the adapter with nullSafe to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, defaults included, and the session id goes out under
        // "channel_session_id", the same key fromJson reads.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("gateway")
        stringAdapter.toJson(writer, value_.gateway)
        writer.name("server")
        listOfStringAtServerCandidatesAdapter.toJson(writer, value_.server)
        writer.name("dns_server")
        listOfStringAdapter.toJson(writer, value_.dns_server)
        writer.name("server_port")
        intAdapter.toJson(writer, value_.server_port)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("method")
        stringAdapter.toJson(writer, value_.method)
        writer.name("timeout")
        stringAdapter.toJson(writer, value_.timeout)
        writer.name("ipv6")
        booleanAdapter.toJson(writer, value_.ipv6)
        writer.name("udpdns")
        booleanAdapter.toJson(writer, value_.udpdns)
        writer.name("ov_enabled")
        booleanAdapter.toJson(writer, value_.ov_enabled)
        writer.name("ss_enabled")
        booleanAdapter.toJson(writer, value_.ss_enabled)
        writer.name("retry_interval_time")
        longAdapter.toJson(writer, value_.retry_interval_time)
        writer.name("retry_times")
        intAdapter.toJson(writer, value_.retry_times)
        writer.name("channel_session_id")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of the text appended.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(ChannelConfig)") }
}
