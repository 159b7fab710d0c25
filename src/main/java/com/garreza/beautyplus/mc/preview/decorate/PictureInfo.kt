/*
 * A Parcelable record of a shot's layout offsets, orientation, ratios, scale and surface height,
 * passed to the decorate page. writeToParcel and CREATOR.createFromParcel must agree on field
 * order and types, since a parcel carries no field names.
 */
package com.garreza.beautyplus.mc.preview.decorate

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * What the camera hands the picture decorate page about a shot (argument "picture_info").
 */
@SuppressLint("ParcelCreator")
data class PictureInfo(
    val contentTopOffset: Int,
    val orientation: Int,
    val cameraRatio: Int,
    val topOffset: Int,
    val bottomBarHeight: Int,
    val scale: Float,
    val ratio: Float,
    val surfaceHeight: Int,
    val pictureRatio: String,
) : Parcelable {
    /**
     * The order written is int, int, int, int, int, float, float, int, String, and
     * createFromParcel reads in that same order; adding or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(contentTopOffset); dest.writeInt(orientation); dest.writeInt(cameraRatio)
        dest.writeInt(topOffset); dest.writeInt(bottomBarHeight); dest.writeFloat(scale)
        dest.writeFloat(ratio); dest.writeInt(surfaceHeight); dest.writeString(pictureRatio)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PictureInfo> {
        /**
         * The !! throws if the string read back is null. This class always writes a non-null
         * pictureRatio, so only a parcel built elsewhere could hit it.
         */
        override fun createFromParcel(src: Parcel) = PictureInfo(src.readInt(), src.readInt(), src.readInt(),
                src.readInt(), src.readInt(), src.readFloat(), src.readFloat(), src.readInt(), src.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<PictureInfo>(size)
    }
}
