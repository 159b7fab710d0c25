/*
 * Builds an updated copy of a template video segment from chosen media. The copy takes the media
 * path, the start time and a type string, and its crop becomes an axis-aligned rectangle built
 * from the data's two corner points.
 */
package com.ixdenor.libcutsame.utils

import com.ss.android.ugc.cutsame.model.autogen.Crop
import com.ss.android.ugc.cutsame.model.autogen.VideoSegment
import com.ixdenor.libvideoedit.data.CutSameData

internal fun VideoSegment.updateBy(data: CutSameData): VideoSegment {
    val newSegment = VideoSegment(this)
    newSegment.run {
        path = data.path
        sourceStartTime = data.start
        // A mediaType of 0 maps to "photo" and 1 maps to "video"; any other value gives an empty
        // string.
        type = when (data.mediaType) {
            0 -> "photo"
            1 -> "video"
            else -> ""
        }
    }
    // Only the LU and RD coordinates are used, so upper right takes RD x with LU y, and lower left
    // takes LU x with RD y.
    newSegment.crop = Crop().apply {
        // 将 data 的裁剪数据转换到 segment 的 crop 上
        upperLeftX = data.veTranslateLUX.toDouble()
        upperLeftY = data.veTranslateLUY.toDouble()
        upperRightX = data.veTranslateRDX.toDouble()
        upperRightY = data.veTranslateLUY.toDouble()
        lowerLeftX = data.veTranslateLUX.toDouble()
        lowerLeftY = data.veTranslateRDY.toDouble()
        lowerRightX = data.veTranslateRDX.toDouble()
        lowerRightY = data.veTranslateRDY.toDouble()
    }
    return newSegment
}
