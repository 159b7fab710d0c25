/*
 * Holds a recorded segment's duration and playback speed, passes them through Android Parcels, and
 * converts them to the SDK's time-speed model.
 */
package com.ss.android.ugc.asve.recorder

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.vesdk.VETimeSpeedModel

@SuppressLint("CI_ByteDanceKotlinRules_Parcelable_Annotation")
data class ASMediaSegment(
    val duration: Long,
    val speed: Double
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, long then double; changing one
     * order without the other corrupts both values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(duration)
        parcel.writeDouble(speed)
    }

    override fun describeContents() = 0

    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    companion object CREATOR : Parcelable.Creator<ASMediaSegment> {
        override fun createFromParcel(parcel: Parcel): ASMediaSegment {
            return ASMediaSegment(parcel)
        }

        override fun newArray(size: Int): Array<ASMediaSegment?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Passes both fields unchanged, duration first, into the model's constructor.
 */
fun ASMediaSegment.toVETimeSpeedModel(): VETimeSpeedModel {
    return VETimeSpeedModel(duration, speed)
}
