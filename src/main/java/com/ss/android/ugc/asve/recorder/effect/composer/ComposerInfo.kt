package com.ss.android.ugc.asve.recorder.effect.composer

import android.os.Parcel
import android.os.Parcelable

/**
 * One composer node: the effect resource's path and the tag its value is set under. Parcelable,
 * so node lists cross to the sandbox process.
 */
data class ComposerInfo(val nodePath: String, val nodeTag: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nodePath)
        parcel.writeString(nodeTag)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ComposerInfo> {
        override fun createFromParcel(parcel: Parcel): ComposerInfo = ComposerInfo(parcel)
        override fun newArray(size: Int): Array<ComposerInfo?> = arrayOfNulls(size)
    }
}
