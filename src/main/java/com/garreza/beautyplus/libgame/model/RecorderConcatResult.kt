package com.garreza.beautyplus.libgame.model

import android.os.Parcel
import android.os.Parcelable

/**
 * lastFrame defaults to an empty string when not given. Parcelable, so a concat result crosses
 * from the recorder's sandbox process.
 */
data class RecorderConcatResult(
	val ret: Int,
	val videoPath: String,
	val audioPath: String,
	val lastFrame: String = ""
) : Parcelable {

	constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(ret)
		parcel.writeString(videoPath)
		parcel.writeString(audioPath)
		parcel.writeString(lastFrame)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<RecorderConcatResult> {
		override fun createFromParcel(parcel: Parcel): RecorderConcatResult = RecorderConcatResult(parcel)
		override fun newArray(size: Int): Array<RecorderConcatResult?> = arrayOfNulls(size)
	}
}
