package com.lemon.faceu.plugin.camera.basic

import android.graphics.Point
import android.view.SurfaceView
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.camera.basic.model.FaceDetectResult

/**
 * What CameraHelper asks of and tells the page that shows the camera: the surface to render into,
 * the view sizes, the recorder once it exists, and open, preview, capture and record events.
 * Events the page does not handle have empty bodies.
 */
interface CameraStateListener {
    fun getSurfaceView(): SurfaceView
    fun getScreenHeight(): Int
    fun getScreenPoint(): Point
    fun onEffectServerCreated(cameraServer: CameraRecorder)
    fun onCameraOpened(open: Boolean)
    fun onCameraRestart(open: Boolean)
    fun onPreviewStarted()
    fun onCaptureStart()
    fun onCaptureEnd()
    fun onRecordStart()
    fun onFaceDetected(faceResult: FaceDetectResult?)
    fun onSmartBeautyReady()
    fun focusPoint(cCx: Float, cCy: Float)
    fun onPreviewStopped() {}
    fun onCameraSwitched(frontCamera: Boolean) {}
    fun onVideoPathInvalid() {}
    fun onRecordFailed() {}
}
