package com.ss.android.ugc.asve.recorder.reaction.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The reaction window's state, handed across from the sandbox process. No caller reads a field of
 * it yet, so it carries none.
 */
class ReactionWindowInfo() : Parcelable {

    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReactionWindowInfo> {
        override fun createFromParcel(parcel: Parcel): ReactionWindowInfo = ReactionWindowInfo(parcel)
        override fun newArray(size: Int): Array<ReactionWindowInfo?> = arrayOfNulls(size)
    }
}
