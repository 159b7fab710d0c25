package com.ss.android.ugc.asve.recorder.camera

/**
 * Zoom reports of the open camera, delivered on the UI thread.
 */
interface ICameraZoomListener {
    fun onChange(cameraType: Int, zoomValue: Float, stopped: Boolean)
    fun onZoomSupport(cameraType: Int, supportZoom: Boolean, supportSmooth: Boolean, maxZoom: Float, ratios: List<Int>?)
}
