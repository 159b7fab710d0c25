/*
 * Carries one decorated video's layout, style, file paths and timing between Android components by
 * writing its thirteen fields to a Parcel in a fixed order and reading them back in that order.
 */
package com.garreza.beautyplus.mc.preview.decorate

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The creator is the companion object named CREATOR below, which Kotlin exposes as a static field
 * of that name.
 */
@SuppressLint("ParcelCreator")
data class DecorateVideoInfo(
    val phoneDirection: Int,
    val origDegress: Int,
    val cameraRatio: Int,
    val topMargin: Int,
    val bottomMargin: Int,
    val isLongVideo: Boolean,
    val styleId: Long,
    val videoPath: String,
    val audioPath: String,
    val duration: Int,
    val durationMills: Int,
    val previewH: Int,
    val isEnableRecordingMp4: Boolean,
) : Parcelable {
    /**
     * Order must match createFromParcel exactly; Booleans go out as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(phoneDirection); dest.writeInt(origDegress); dest.writeInt(cameraRatio)
        dest.writeInt(topMargin); dest.writeInt(bottomMargin); dest.writeInt(if (isLongVideo) 1 else 0)
        dest.writeLong(styleId); dest.writeString(videoPath); dest.writeString(audioPath)
        dest.writeInt(duration); dest.writeInt(durationMills); dest.writeInt(previewH)
        dest.writeInt(if (isEnableRecordingMp4) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DecorateVideoInfo> {
        /**
         * Any int other than 1 reads as false, and !! throws if either string slot holds null.
         */
        override fun createFromParcel(src: Parcel) = DecorateVideoInfo(src.readInt(), src.readInt(), src.readInt(),
                src.readInt(), src.readInt(), src.readInt() == 1, src.readLong(), src.readString()!!, src.readString()!!,
                src.readInt(), src.readInt(), src.readInt(), src.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<DecorateVideoInfo>(size)
    }
}
