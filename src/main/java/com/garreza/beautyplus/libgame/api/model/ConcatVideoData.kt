/*
 * Carries a video path, an optional audio path and a video length through Android Parcels, with
 * the parcel constructor reading fields in the same order writeToParcel writes them.
 */
package com.garreza.beautyplus.libgame.api.model

import android.os.Parcel
import android.os.Parcelable

data class ConcatVideoData(
    val videoPath: String,
    val audioPath: String?,
    val videoLength: Int
) : Parcelable {
    /**
     * A null video path read from the parcel becomes an empty string, while a null audio path
     * stays null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoPath)
        parcel.writeString(audioPath)
        parcel.writeInt(videoLength)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConcatVideoData> {
        override fun createFromParcel(parcel: Parcel) = ConcatVideoData(parcel)

        override fun newArray(size: Int): Array<ConcatVideoData?> = arrayOfNulls(size)
    }
}
