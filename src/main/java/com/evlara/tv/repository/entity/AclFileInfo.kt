/*
 * Holds a named file entry decoded by a Moshi-generated adapter, and turns its UTC timestamp
 * string into epoch milliseconds.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class AclFileInfo(
    val name: String,
    val updatedAt: String,
    val url: String
) {
    // Falls back to the current time when the timestamp cannot be parsed.
    fun parseUpdatedAtMillis(): Long {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
            // Pinning UTC matches the literal Z in the pattern; with the device's default zone the
            // result would shift.
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return try {
            val date = formatter.parse(updatedAt)
            date?.time ?: 0L
        } catch (e: Exception) {
            Calendar.getInstance().timeInMillis
        }
    }
}
