/*
 * Declares what a camera recorder offers its owner: set-up and life (initCamera, resume, onPause,
 * release), photo capture, segment recording, camera controls such as focus, zoom, exposure and
 * flash, effect composer nodes, touch forwarding to effects, and callback registration. Sizes and
 * settings come from the CameraRecorderConfig returned by getConfig, and the EngineCallback
 * returned by getStateListener is the engine's state listener. Capture results go to the
 * RecorderCallback passed to each capture call, while recording start and stop report through
 * Kotlin lambdas.
 */
package com.lemon.faceu.plugin.camera

import android.content.Context
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VETouchPointer
import com.ss.android.vesdk.VEWatermarkParam
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo

/**
 * The camera recorder: preview, capture, recording and effects on one camera (CameraService).
 */
interface CameraRecorder {
    fun getConfig(): CameraRecorderConfig
    fun getStateListener(): EngineCallback
    /**
     * Takes a built CameraParams, so every open option is fixed through CameraParamsBuilder before
     * this call; the returned Int is a status whose values the implementation defines.
     */
    fun initCamera(cameraParams: CameraParams): Int
    fun reopenCamera(needClose: Boolean)
    fun setUseMaxWidthTakePicture(useMaxWidth: Boolean)
    fun resume()
    fun release()
    fun setCaptureMirror(recorderMirrorMode: VERecorder.VEMirrorMode)
    fun takePicture(width: Int, height: Int, angle: Int, nofify: Boolean, takePictureListener: RecorderCallback)
    fun takePictureWithFrame(width: Int, height: Int, angle: Int, nofify: Boolean, needWaterMark: Boolean, takePictureListener: RecorderCallback)
    /**
     * The light-soft callback is nullable, so callers without light-soft handling can pass null.
     */
    fun captureHdPicture(captureType: Int, needFrame: Boolean, needWaterMark: Boolean, lightSoftCallback: VERecorder.ILightSoftCallback?, takePictureListener: RecorderCallback)
    /**
     * The angle here is a Float, unlike the Int angle of the picture methods, and the callback
     * receives one Int.
     */
    fun startRecording(angle: Float, callback: (Int) -> (Unit))
    fun stopRecording(callback: () -> Unit)
    /**
     * Both concat methods return a nullable array, so callers must handle null as well as an empty
     * array.
     */
    fun concat(): Array<String>?
    fun concatRecordedSegments(context: Context): Array<String>?
    fun enableRecordingMp4(saveMp4: Boolean)
    fun deleteLastFragment()
    fun setFocus(focusSettings: VEFocusSettings)
    /**
     * The ZSL flag is passed again here, so a camera switch can change it without building a new
     * CameraParams.
     */
    fun switchCameraFacing(frontCamera: Boolean, enableZsl: Boolean)
    fun setPreviewRatio(previewRadio: VEPreviewRadio, paramFlag: Boolean, fullScreenSize: VESize?, context: Context)
    fun changeVideoOutputSize(width: Int, height: Int)
    fun isFrontCamera(): Boolean
    fun setFocusWithFaceDetect(veFocusSettings: VEFocusSettings?)
    fun setPaddingBottomInRatio34(paddingBottom: Float)
    fun startZoom(zoomRatio: Float)
    fun setImageExposure(exposureRatio: Float)
    fun switchFlashMode(flashMode: VECameraSettings.CAMERA_FLASH_MODE): Int
    fun setComposerMode(mode: Int, pattern: Int)
    /**
     * setComposerNodes, updateComposerNode and replaceComposerNodes return Int? while
     * appendComposerNodes and removeComposerNodes return Int, so only the first three need a null
     * check by callers.
     */
    fun setComposerNodes(node: Array<String>, tags: Int): Int?
    fun appendComposerNodes(node: Array<String>, tags: Int): Int
    fun removeComposerNodes(node: Array<String>, tags: Int): Int
    fun updateComposerNode(node: String, key: String, intensity: Float): Int?
    fun replaceComposerNodes(originalNodes: Array<String>, targetNodes: Array<String>): Int?
    fun setWaterMark(waterMarkParam: VEWatermarkParam?)
    fun enableLightSoft()
    fun enableFaceBeautifyDetect(enableFaceBeautyDetect: Boolean)
    fun initFaceBeautifyDetectParam()
    fun initFaceBeautyDetectParam()
    fun setAlgorithmPreConfig(key: Int, value: Int)
    fun updateRotation(rotation: Float)
    fun onPause()
    fun pausePreview()
    fun processTouchEvent(x: Float, y: Float)
    /**
     * Returns a nullable Boolean, so callers must handle null apart from false.
     */
    fun processTouchPointer(touchPointer: VETouchPointer, effectId: Int): Boolean?
    fun processPanEvent(x: Float, y: Float, vx: Float, vy: Float, dmax: Float)
    fun processScaleEvent(sc: Float, dmax: Float)
    fun processRotationEvent(rotdeg: Float, dmax: Float)
    fun processTouchEventByType(type: Int, x: Float, y: Float, deviceId: Int)
    fun pauseEffectAudio(pause: Boolean)
    fun enableSmartBeauty(isEnable: Boolean)
    /**
     * Each reg method has a matching unReg that takes no argument.
     */
    fun regSmartBeautyCallback(smartBeautyCallback: VERecorder.VESmartBeautyCallback)
    fun unRegSmartBeautyCallback()
    fun regFaceInfoCallback(faceInfoCallback: VERecorder.VEFaceInfoCallback)
    fun unRegFaceInfoCallback()
    fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, argStr: String)
    fun setMaleMakeupState(isMaleMakeup: Boolean)
    fun preventTextureRender(prevent: Boolean)
    fun switchEffectWithTag(tag: String, removeTags: Array<String>?, intensity: FloatArray?)
    fun getCameraFocusParameters(): TEFocusParameters?
    fun forceFaceDetect()
    fun getCameraFps(): Float
    fun setPreviewRadioListener(previewRadioListener: VERecorder.VEPreviewRadioListener)
    fun setClientState(clientState: Int)
    fun reopenCameraIfNeeded()
    fun handleEffectAudio(op: Boolean, handleAll: Boolean)
    fun scaleFaceRects(info: VEFaceDetectInfo?)
    fun stopPreview()
    fun setInputText(text: String)
    /**
     * These two methods return nothing; their results can only reach the caller through the
     * OnARTextCallback passed in.
     */
    fun getTextParagraphContent(onARTextCallback: VERecorder.OnARTextCallback)
    fun getTextLimitCount(onARTextCallback: VERecorder.OnARTextCallback)
    fun getSegmentFrameTimeUS(): Long
}
