/*
 * Declares the camera operations a camera page drives. Read-only properties report state such as
 * readiness, whether the camera is opened or previewing, the preview SurfaceView and the camera
 * size. The methods cover opening, preview and release, photo capture through a
 * TakePictureListener, recording through a VideoRecordListener, flash, zoom, focus, effect
 * intensity and gesture layers. A FragmentCallback is handed in through setFragmentCallback.
 */
package com.lemon.faceu.plugin.camera.basic

import android.view.MotionEvent
import android.view.SurfaceView
import android.widget.RelativeLayout
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.plugin.camera.basic.model.CaptureConfig
import com.lemon.faceu.plugin.camera.basic.sub.VideoRecordListener
import com.lemon.faceu.plugin.camera.basic.sub.TakePictureListener
import com.lemon.faceu.plugin.camera.misc.CameraPreviewMode
import com.lemon.faceu.plugin.camera.misc.GestureBgLayout
import com.ss.android.vesdk.VERecorder

/**
 * The camera as the camera page drives it (PureCameraFragment): preview layout and life, capture,
 * recording, flash, zoom, focus, effects and their levels, and touch layers.
 */
interface BasicCameraPlugin {
    val cameraSize: Pair<Int, Int>
    val isCameraReady: Boolean
    val previewSurface: SurfaceView?
    val isFrontCamera: Boolean?
    val isCameraOpened: Boolean
    val isEffectTouchable: Boolean
    val isZoomSupported: Boolean
    val supportedSizes: Array<String>?
    val isPreviewing: Boolean

    fun setEffectEnabled(disable: Boolean)
    fun setGestureLsn(mGestureLsn: GestureBgLayout.GestureListener)
    /**
     * getPreviewMode returns a CameraPreviewMode, while updateLayout takes its mode as a plain
     * Int.
     */
    fun getPreviewMode(): CameraPreviewMode
    fun updateLayout(mode: Int, lp: RelativeLayout.LayoutParams, z: Boolean)
    fun updateLayoutIfVisible(i: Int, lp: RelativeLayout.LayoutParams)
    fun onEffectTypeChanged(i: Int)
    fun onEffectApplied(info: IEffectInfo)
    fun onFocusTouch(event: MotionEvent)
    fun hideGestureLayer()
    fun showGestureLayer()
    fun takePhoto(captureConfig: CaptureConfig, listener: TakePictureListener)
    fun onResumeFragment(z: Boolean)
    /**
     * There are two overloads: the second also takes downTime and upTime as Ints.
     */
    fun startRecording(callback: VideoRecordListener)
    fun startRecording(callback: VideoRecordListener, downTime: Int, upTime: Int)
    fun setCameraMuted(z: Boolean)
    fun setFragmentCallback(mCallback: FragmentCallback)
    fun onPreviewStartedState(fragment: FuFragment?)
    fun stopPreview()
    fun switchCamera()
    fun applyDetailValue(selectedPos: Int, value: Long)
    fun setZoom(f: Float, i: Int)
    fun resetZoomState()
    fun setFlashOn(z: Boolean)
    fun startZoom(f: Float)
    fun prepareCameraPreview()
    fun startCameraPreview()
    fun setDetailValue(l: Long, index: Int)
    /**
     * The flash is set with a Boolean, both here and through setFlashOn, but getFlashMode returns
     * an Int.
     */
    fun setFlashMode(mode: Boolean)
    fun stopRecording()
    fun setPreviewMuted(z: Boolean)
    fun getFlashMode(): Int
    fun releaseCamera()
    fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener)
    fun openCamera()
    fun setEffectIntensity(z: Boolean, f: Float)
    fun setSmoothLevel(f: Float)
    fun onFocusTouchReport(event: MotionEvent)
    fun showTips(text: String)
    /**
     * The lambda takes one Int and returns nothing.
     */
    fun setLengthCallback(lengthCallback: (Int) -> Unit)
    fun onPreviewReady()
}
