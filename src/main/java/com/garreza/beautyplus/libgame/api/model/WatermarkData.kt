/*
 * Holds the watermark setup passed between Android components as a Parcelable: an end-watermark
 * flag, a width-and-height size pair, image paths for top-left and bottom-right placement,
 * optional end image and sound paths, and an optional bitmap. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them. equals and hashCode are overridden so that array
 * fields are compared by content.
 */
package com.garreza.beautyplus.libgame.api.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class WatermarkData(
    val needEndWatermark: Boolean = true,
    val watermarkSize: IntArray, //宽 高
    val leftTopWatermarkImagesPath: Array<String>,//左上角情况下才需要的水印图
    val rightBottomWatermarkImagesPath: Array<String>,//右下角情况下才需要的水印图
    val endWatermarkImagePath: String?,
    val endWatermarkSoundPath: String?,
    val bitmapWatermark: Bitmap?
) : Parcelable {
    /**
     * Reads must follow the write order field by field. The boolean is decoded as true for any
     * nonzero int, and a null array read back falls back to an empty array.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.createIntArray() ?: intArrayOf(),
        parcel.createStringArray() ?: arrayOf(),
        parcel.createStringArray() ?: arrayOf(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Bitmap::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as an int, 1 or 0, because that is how the constructor decodes it.
        parcel.writeInt(if (needEndWatermark) 1 else 0)
        parcel.writeIntArray(watermarkSize)
        parcel.writeStringArray(leftTopWatermarkImagesPath)
        parcel.writeStringArray(rightBottomWatermarkImagesPath)
        parcel.writeString(endWatermarkImagePath)
        parcel.writeString(endWatermarkSoundPath)
        parcel.writeParcelable(bitmapWatermark, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WatermarkData> {
        override fun createFromParcel(parcel: Parcel) = WatermarkData(parcel)

        override fun newArray(size: Int): Array<WatermarkData?> = arrayOfNulls(size)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WatermarkData

        if (needEndWatermark != other.needEndWatermark) return false
        // Arrays are compared by content, so two instances holding separate arrays such as [720,
        // 1280] count as equal, where default array equality would compare references.
        if (!watermarkSize.contentEquals(other.watermarkSize)) return false
        if (!leftTopWatermarkImagesPath.contentEquals(other.leftTopWatermarkImagesPath)) return false
        if (!rightBottomWatermarkImagesPath.contentEquals(other.rightBottomWatermarkImagesPath)) return false
        if (endWatermarkImagePath != other.endWatermarkImagePath) return false
        if (endWatermarkSoundPath != other.endWatermarkSoundPath) return false
        if (bitmapWatermark != other.bitmapWatermark) return false

        return true
    }

    // bitmapWatermark is not part of the hash
    override fun hashCode(): Int {
        // Hashing only a subset of the fields that equals compares still gives equal objects equal
        // hashes.
        var result = needEndWatermark.hashCode()
        result = 31 * result + watermarkSize.contentHashCode()
        result = 31 * result + leftTopWatermarkImagesPath.contentHashCode()
        result = 31 * result + rightBottomWatermarkImagesPath.contentHashCode()
        result = 31 * result + (endWatermarkImagePath?.hashCode() ?: 0)
        result = 31 * result + (endWatermarkSoundPath?.hashCode() ?: 0)
        return result
    }
}
