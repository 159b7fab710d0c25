package com.lemon.faceu.plugin.camera.basic.model

/**
 * How one picture is taken: mirrored or not, through the HD (smooth big-eye) path, at high
 * resolution, and whether the preview restarts afterwards.
 */
class CaptureConfig(
        private val captureMirrored: Boolean,
        private val smoothBigEye: Boolean,
        private val highResolution: Boolean,
        private val restartPreview: Boolean) {

    fun isCaptureMirrored(): Boolean = captureMirrored

    fun isSmoothBigEye(): Boolean = smoothBigEye

    fun useHighResolution(): Boolean = highResolution

    fun shouldRestartPreview(): Boolean = restartPreview
}
