/*
 * Parcelable record of one clip: its speed, sticker id, duration and a leader-face flag.
 * RecordSession copies a template segment, filling in each real duration and flag.
 */
package com.garreza.beautyplus.libgame.model

import android.os.Parcel
import android.os.Parcelable

data class RecordSegment(
	val speed: Float,
	val stickerId: String,
	val duration: Long,
	val hadLeaderFace: Boolean = false
):Parcelable{
	fun hasLeaderFaceFlag() = hadLeaderFace

	/**
	 * Reads fields in the same order writeToParcel writes them. A null sticker id becomes empty,
	 * and any nonzero int reads as true.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readFloat(),
		parcel.readString() ?: "",
		parcel.readLong(),
		parcel.readInt() != 0
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeFloat(speed)
		parcel.writeString(stickerId)
		parcel.writeLong(duration)
		parcel.writeInt(if (hadLeaderFace) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RecordSegment> {
		override fun createFromParcel(parcel: Parcel): RecordSegment {
			return RecordSegment(parcel)
		}

		override fun newArray(size: Int): Array<RecordSegment?> {
			return arrayOfNulls(size)
		}
	}
}
