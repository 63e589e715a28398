/*
 * Holds a retry schedule that can be parsed by Moshi or passed through a Parcel. The delay and
 * both counters stay mutable so they can change after creation. The parcel constructor reads the
 * six fields in the same order that writeToParcel writes them. Changing one side alone would shift
 * every later value.
 */
package com.evlara.tv.proxy

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuardConfig(
    val id: Int,
    var delay: Long,
    val retryDelay: Long,
    val maxTimes: Int,
    var retryTimes: Int = 0,
    var currentTimes: Int = 0,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuardConfig> = object : Parcelable.Creator<GuardConfig> {
            override fun createFromParcel(parcel: Parcel): GuardConfig {
                return GuardConfig(parcel)
            }

            override fun newArray(size: Int): Array<GuardConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads must stay in writeToParcel's order: id, delay, retryDelay, maxTimes, retryTimes,
     * currentTimes.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        delay = parcel.readLong(),
        retryDelay = parcel.readLong(),
        maxTimes = parcel.readInt(),
        retryTimes = parcel.readInt(),
        currentTimes = parcel.readInt(),
    )

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(id)
        out.writeLong(delay)
        out.writeLong(retryDelay)
        out.writeInt(maxTimes)
        out.writeInt(retryTimes)
        out.writeInt(currentTimes)
    }

}
