/*
 * Pairs a string id with a Long offset as an immutable value that can be flattened into a Parcel
 * and rebuilt through CREATOR.
 */
package com.ixdenor.draft.data.state

import android.os.Parcel
import android.os.Parcelable

data class MajorVideoInfo(
    val id: String = "",
    val offset: Long = 0L
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them: id first, then offset. Changing the
     * order on either side breaks the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(offset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MajorVideoInfo> {
        override fun createFromParcel(parcel: Parcel): MajorVideoInfo {
            return MajorVideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<MajorVideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
