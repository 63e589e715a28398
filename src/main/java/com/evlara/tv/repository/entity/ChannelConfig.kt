/*
 * Holds one channel's connection settings, decoded from JSON through a Moshi-generated adapter.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

    /**
     * The JSON key channel_session_id maps onto sessionId, and every other property is read under
     * its own name; a key missing from the JSON takes the default listed here.
     */
    @JsonClass(generateAdapter = true)
    data class ChannelConfig(
        val id: Int = 0,
        val name: String = "Untitled",
        val gateway: String = "",
        @ServerCandidates
        val server: List<String> = listOf(),
        val dns_server: List<String> = listOf(),
        val server_port: Int = 8388,
        val password: String = "",
        val method: String = "aes-256-cfb",
        val timeout: String = "600",
        val ipv6: Boolean = false,
        val udpdns: Boolean = false,
        val ov_enabled: Boolean = false,
        val ss_enabled: Boolean = true,
        val retry_interval_time: Long = 0,
        val retry_times: Int = 0,
        @Json(name = "channel_session_id")
        val sessionId: String = ""
    )
