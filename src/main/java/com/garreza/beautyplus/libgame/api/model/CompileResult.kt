/*
 * A compile's result crosses process or component boundaries as a Parcelable written and read
 * field by field. The two paths are read back as strings, the size as two ints and the lengths as
 * two floats, in the same order on both sides.
 */
package com.garreza.beautyplus.libgame.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 合成结果：输出视频、带水印视频、尺寸，以及合成回调给出的音视频长度
 */
data class CompileResult(
    val videoPath: String,
    val videoPathWithWatermark: String?,
    val width: Int,
    val height: Int,
    val videoLength: Float,
    val audioLength: Float
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoPath)
        parcel.writeString(videoPathWithWatermark)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeFloat(videoLength)
        parcel.writeFloat(audioLength)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CompileResult> {
        override fun createFromParcel(parcel: Parcel) = CompileResult(parcel)

        override fun newArray(size: Int): Array<CompileResult?> = arrayOfNulls(size)
    }
}
