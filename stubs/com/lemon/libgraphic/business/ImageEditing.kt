package com.lemon.libgraphic.business

import android.content.Context

/**
 * Stands in for libgraphic's ImageEditing, the native picture-editing renderer of the album
 * editor: it keeps the switches its callers set; the picture itself is drawn by the editor.
 */
class ImageEditing(val context: Context) {
    var isEnabled = true
        private set
    var isOptimizationEnabled = true
        private set

    fun setEnable(enable: Boolean) {
        isEnabled = enable
    }

    fun setEnableOptimization(enable: Boolean) {
        isOptimizationEnabled = enable
    }

    /** The optimisation made for a front (selfie) or a rear picture. */
    var isFrontOptimization = false
        private set
    var optimizationLevel = 0f
        private set

    fun crateOptimization(front: Boolean) {
        isFrontOptimization = front
    }

    fun adjustOptimization(level: Float) {
        optimizationLevel = level
    }
}
