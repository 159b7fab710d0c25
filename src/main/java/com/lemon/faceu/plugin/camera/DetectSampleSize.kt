package com.lemon.faceu.plugin.camera

import android.graphics.Point

/**
 * The frame size face detection runs at: the preview scaled down so that its shorter side is
 * 128 (never scaled up).
 */
class DetectSampleSize private constructor() {

    fun computeSampleSize(previewWidth: Int, previewHeight: Int): Point {
        val shorter = minOf(previewWidth, previewHeight)
        if (shorter <= SAMPLE_SIDE) {
            return Point(previewWidth, previewHeight)
        }
        return Point(previewWidth * SAMPLE_SIDE / shorter, previewHeight * SAMPLE_SIDE / shorter)
    }

    companion object {
        private const val SAMPLE_SIDE = 128
        val instance = DetectSampleSize()
    }
}
