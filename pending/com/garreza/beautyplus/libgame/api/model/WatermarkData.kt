package com.garreza.beautyplus.libgame.api.model

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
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
     * Overridden because the generated data-class equals compares arrays by reference; here the
     * arrays match element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WatermarkData

        if (needEndWatermark != other.needEndWatermark) return false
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
        // This must agree with equals. Leaving bitmapWatermark out still gives equal objects equal
        // hashes. Null paths hash as 0.
        var result = needEndWatermark.hashCode()
        result = 31 * result + watermarkSize.contentHashCode()
        result = 31 * result + leftTopWatermarkImagesPath.contentHashCode()
        result = 31 * result + rightBottomWatermarkImagesPath.contentHashCode()
        result = 31 * result + (endWatermarkImagePath?.hashCode() ?: 0)
        result = 31 * result + (endWatermarkSoundPath?.hashCode() ?: 0)
        return result
    }
}
