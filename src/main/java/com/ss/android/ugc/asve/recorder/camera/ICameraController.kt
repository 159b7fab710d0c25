/*
 * Declares the camera half of a recorder. ASRecorder supplies it as its VECameraController, whose
 * camera context decides the facing, the camera API and whether the lifecycle owner drives open
 * and close. Camera positions and flash modes travel as plain ints, which this package's
 * extensions convert to SDK values. Zoom reports reach callers through the ICameraZoomListener
 * instances registered here.
 */
package com.ss.android.ugc.asve.recorder.camera

import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.camera.IESCameraInterface.CameraPreviewListener
import com.ss.android.medialib.camera.IESCameraManager.OnFrameRefreshListener
import com.ss.android.medialib.presenter.CameraPreviewSizeInterface
import com.ss.android.ugc.asve.recorder.camera.widecamera.IWideCamera
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder.VESATZoomListener

/**
 * The recorder's camera: open/close, facing, flash, focus, zoom and preview ratio.
 */
interface ICameraController {
    var enableSmooth: Boolean
    val cameraPreviewWH: IntArray
    val cameraPreviewWidth: Int
    val cameraPreviewHeight: Int
    val currentCameraType: Int
    val useNewRecorder: Boolean
    /**
     * The toFacingId extension reads 1 as the front camera and every other value, 0 included, as
     * the back one.
     */
    val cameraPosition: Int
    val flashMode: Int
    /**
     * An int like flashMode. toFlashMode uses it as an index into the SDK's flash enum and falls
     * back to off when it is out of range, so -1 or 7 both mean off.
     */
    val nextFlashMode: Int
    val maxZoom: Float
    val cameraZoomList: List<Int>
    /**
     * In this document this is either WideCameraComponent, with fixed positions 0 and 1, or
     * SandBoxWideCameraComponent, which asks the sandbox process and uses the same 0 and 1 when it
     * has no remote.
     */
    val wideCameraComponent: IWideCamera

    fun setDeviceRotation(quaternion: FloatArray, timeStampNano: Double)
    fun setCameraPreviewSizeInterface(cameraPreviewSizeInterface: CameraPreviewSizeInterface?)
    fun switchFrontRearCamera(): Int
    fun changeCamera(cameraIndex: Int, cameraOpenListener: CameraOpenListener?)
    fun setSATZoomListener(zoomListener: VESATZoomListener?)
    fun setOnFirstFrameRefreshListener(onFrameRefreshListener: OnFrameRefreshListener?)
    fun enableBodyBeauty(enable: Boolean)
    fun setBodyBeautyLevel(level: Int)
    fun currentValid(): Boolean
    fun setCameraPreviewListener(cameraPreviewListener: CameraPreviewListener?)
    fun switchFlashMode()
    fun switchFlashMode(flashMode: Int)
    fun isTorchSupported(): Boolean
    fun setFocusAreas(width: Int, height: Int, density: Float, points: FloatArray): Boolean
    fun setNextCameraMode(mode: Int)
    fun updateRotation(fYaw: Float, fPitch: Float, fRoll: Float)
    fun open(cameraPosition: Int, listener: CameraOpenListener?)
    /**
     * ASRecorder.release removes its surface callback, then calls this, and only then releases the
     * media controller and the VE recorder.
     */
    fun release()
    fun close()
    fun addCameraStateChangeListener(cameraOpenListener: CameraOpenListener)
    fun removeCameraStateChangeListener(cameraOpenListener: CameraOpenListener)
    fun attach()
    fun detach()
    fun setEnableAntiShake(toState: Boolean)
    /**
     * The field of view arrives through the callback instead of as a return value.
     */
    fun getFOV(action: (FloatArray) -> Unit)
    fun addZoomListener(zoomListener: ICameraZoomListener)
    fun removeZoomListener(zoomListener: ICameraZoomListener)
    fun startZoom(zoom: Float): Boolean
    fun setWideCameraModeAllow(allow: Boolean)
    fun canZoom(): Boolean
    fun canZoomInWideMode(): Boolean
    fun scaleCamera(distanceDelta: Float): Boolean
    fun scaleCameraByRatio(ratio: Float): Boolean
    fun scaleEnd()
    fun changePreviewRatio(ratio: VEPreviewRadio)
    fun internalChangePreviewRatio(ratio: VEPreviewRadio)
    fun preventRender(pause: Boolean)
}
