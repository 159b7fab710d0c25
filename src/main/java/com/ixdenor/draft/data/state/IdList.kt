/*
 * Holds a mutable list of Long ids that Android can flatten into a Parcel and rebuild later
 * through writeToParcel and CREATOR.
 */
package com.ixdenor.draft.data.state

import android.os.Parcel
import android.os.Parcelable

class IdList() : ArrayList<Long>(), Parcelable {
    constructor(parcel: Parcel) : this() {
        // Fills the empty list built by this(), resolving element classes through this class's
        // loader.
        parcel.readList(this, javaClass.classLoader)
    }

    override fun removeAt(index: Int): Long {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel constructor reads this back with readList.
        parcel.writeList(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdList> {
        override fun createFromParcel(parcel: Parcel): IdList {
            return IdList(parcel)
        }

        override fun newArray(size: Int): Array<IdList?> {
            return arrayOfNulls(size)
        }
    }
}
