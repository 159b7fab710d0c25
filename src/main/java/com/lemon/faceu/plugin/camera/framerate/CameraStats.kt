/*
 * Holds the camera's latest figures in one process-wide instance. Frame rates are kept by key, and
 * a key never reported reads as 0. The other values are single fields that each setter overwrites.
 * Only the fps map is accessed under the instance lock.
 */
package com.lemon.faceu.plugin.camera.framerate

import com.lemon.faceu.sdk.utils.FuLog

/**
 * The camera's running numbers for the performance reports: frame rates per kind, face-detect cost,
 * camera facing, preview size and the last applied effect.
 */
class CameraStats private constructor() {

    private val fps = HashMap<String, Int>()
    var detectCost = 0
        private set
    var isFrontCamera = true
        private set
    var previewSize = ""
        private set
    /**
     * -1 and 0 until the first onEffectApplied call.
     */
    var lastEffectType = -1
        private set
    var lastEffectId = 0L
        private set

    @Synchronized
    fun reportFps(key: String, value: Int) {
        fps[key] = value
    }

    @Synchronized
    fun getFps(key: String): Int = fps[key] ?: 0

    fun setDetectCost(cost: Int) {
        detectCost = cost
    }

    fun setFrontCamera(front: Boolean) {
        isFrontCamera = front
    }

    fun setPreviewSize(size: String) {
        previewSize = size
    }

    /**
     * Each call replaces the previous effect and logs the pair.
     */
    fun onEffectApplied(type: Int, resourceId: Long) {
        lastEffectType = type
        lastEffectId = resourceId
        FuLog.i(TAG, "effect applied, type:$type, id:$resourceId")
    }

    companion object {
        private const val TAG = "CameraStats"
        private val INSTANCE = CameraStats()

        @JvmStatic
        fun getInstance(): CameraStats = INSTANCE
    }
}
