/*
 * Holds a user account record that is decoded from JSON, passed between Android components as a
 * Parcelable, and asked for its due date. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Both date helpers read dueTime as a UTC timestamp.
 */
package com.evlara.tv.repository.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * JvmField exposes each property as a plain public field to Java callers instead of through a
 * getter.
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
    @JvmField val id: Long = 0,
    @JvmField val userNumber: Long = 0,
    @JvmField val emailChecked: Boolean = false,
    @JvmField val email: String? = null,
    @JvmField val role: String = "TRIER",
    @JvmField val registerAt: String = "",
    @JvmField val accessToken: String = "",
    @JvmField val expireAt: String = "",
    @JvmField val dueTime: String = "",
    @JvmField val invitationLink: String = "",
    @JvmField val maxDeviceCount: Int = 0,
    @JvmField val webAccessToken: String = "",
    @JvmField val expireRemindType: String = "",
    @JvmField val leftDays: Int = 0,
    @JvmField val resetPassword: Boolean = false,
    @JvmField val unreadMessageCount: Int = 0,
    @JvmField val bindInvitationCode: Long = 0,
    @JvmField val bindInvitationCodeSwitch: Boolean = false
) : Parcelable {
    /**
     * Reads values in the same order and with the same types as writeToParcel. Booleans come back
     * from ints, where any non-zero value is true. A null string falls back to the property
     * default, so role becomes TRIER and the other strings become empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString() ?: "TRIER",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt() != 0,
    )

    /**
     * Any change to field order or type here must be mirrored in the parcel constructor, or every
     * later value is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userNumber)
        parcel.writeInt(if (emailChecked) 1 else 0)
        parcel.writeString(email)
        parcel.writeString(role)
        parcel.writeString(registerAt)
        parcel.writeString(accessToken)
        parcel.writeString(expireAt)
        parcel.writeString(dueTime)
        parcel.writeString(invitationLink)
        parcel.writeInt(maxDeviceCount)
        parcel.writeString(webAccessToken)
        parcel.writeString(expireRemindType)
        parcel.writeInt(leftDays)
        parcel.writeInt(if (resetPassword) 1 else 0)
        parcel.writeInt(unreadMessageCount)
        parcel.writeLong(bindInvitationCode)
        parcel.writeInt(if (bindInvitationCodeSwitch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Parses dueTime as a UTC instant and formats it as year-month-day in the device's default
     * time zone. For example, a dueTime at 23:30 UTC read in a UTC+8 zone yields the following
     * calendar day. Any parse failure, including the empty default, returns an empty string.
     */
    fun getDueDate(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        try {
            val c = Calendar.getInstance()
            c.time = format.parse(dueTime)!!
            return "%04d-%02d-%02d".format(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        } catch (_: Exception) {

        }
        return ""
    }

    /**
     * Returns true only when the current time is strictly later than dueTime. Unlike getDueDate, a
     * dueTime that cannot be parsed, including the empty default, makes parse throw, and that
     * exception reaches the caller.
     */
    fun isExpired(): Boolean {
        val now = Calendar.getInstance().timeInMillis
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val endDate = format.parse(dueTime) ?: Date(0)
        return (now > endDate.time)
    }
}
