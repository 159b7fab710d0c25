/*
 * Wraps one VERecorder behind the CameraRecorder interface. initCamera sets up face detection,
 * builds camera, encode and preview settings from CameraRecorderConfig, starts the recorder, and
 * installs listeners that pass zoom, native-init, camera-state, frame and detection events to the
 * EngineCallback. Most other methods forward to veRecorder through safe calls, so they do nothing
 * while it is null. Values learned from callbacks are kept in private fields and read later by
 * capture sizing, zoom, reopen and face-rect scaling: camera size, zoom support, the reopen need,
 * render scale and the last frame size. initCamera must run first, because these fields start at
 * zero or false.
 */
package com.lemon.faceu.plugin.camera

import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGLContext
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lemon.faceu.plugin.camera.detect.BodyDetectTracker
import com.lemon.faceu.plugin.camera.detect.FaceDetectTracker
import com.ixdenor.infrastructure.logging.InfrastructureLogger
import com.lemon.faceu.plugin.file.PluginFileUtils
import com.ss.android.ttve.model.VEFrame
import com.ss.android.ttve.nativePort.TEVideoUtils
import com.ss.android.ttvecamera.TEFocusParameters
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEException
import com.ss.android.vesdk.VEFileUtils
import com.ss.android.vesdk.VEFocusSettings
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VETouchPointer
import com.ss.android.vesdk.VEWatermarkParam
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo
import com.ss.android.vesdk.faceinfo.VESkeletonInfo
import com.ss.android.vesdk.render.VERenderSurfaceView
import java.io.File
import java.io.IOException

class CameraService(cameraConfig: CameraRecorderConfig, cameraStateListener: EngineCallback, context: Context,
                    workSpace: String, veRenderSurfaceView: VERenderSurfaceView) : CameraRecorder {

    private val config: CameraRecorderConfig = cameraConfig

    private val stateListener: EngineCallback = cameraStateListener

    private val renderView: VERenderSurfaceView = veRenderSurfaceView

    /**
     * Starts as full-screen and is replaced by initCamera and setPreviewRatio; computeCaptureSize
     * reads it to choose between a square capture and one scaled to the requested aspect.
     */
    private var previewRatio = VEPreviewRadio.RADIO_FULL

    /**
     * The zero-shutter-lag setting last applied. switchCameraFacing compares against it to choose
     * between a plain facing change and a full settings switch.
     */
    private var enableZsl = true

    private var paramFlag = false

    /**
     * Bound to the main looper; the first-frame handling in onInfo is posted through it so that
     * work runs on the main thread.
     */
    private var uiHandler = Handler(Looper.getMainLooper())

    /**
     * Bit masks that handleEffectAudio ORs together: 0x1 or 0x2 or 0x8 gives 0xB (11).
     * effectFlagAll sets all low 32 bits.
     */
    private val effectFlag1 = 0x0001L
    private val effectFlag2 = 0x0002L
    private val effectFlag4 = 0x0004L
    private val effectFlag8 = 0x0008L
    private val effectFlagAll = 0xFFFFFFFF

    /**
     * Created in the constructor with the workspace, context and render view, so it exists before
     * initCamera. Every use goes through a safe call, so a null recorder turns calls into no-ops
     * or -1/null/0 results.
     */
    private var veRecorder: VERecorder? = VERecorder(workSpace, context, veRenderSurfaceView)

    /**
     * A single instance is kept so native init can remove exactly this object before registering
     * it again, which stops repeated native inits from stacking duplicate callbacks.
     */
    private val faceInfoCallback: VERecorder.VEFaceInfoCallback = FaceInfoForwarder()

    override fun getConfig(): CameraRecorderConfig = config

    override fun getStateListener(): EngineCallback = stateListener

    /**
     * Returns the recorder's init code: 0 on success, or -1 when veRecorder is null or a
     * VEException is thrown. Listeners are installed after init, and their callbacks update the
     * state fields that the rest of the class reads.
     */
    override fun initCamera(cameraParams: CameraParams): Int {
        try {
            this.enableZsl = cameraParams.enableZsl
            previewRatio = cameraParams.previewRatio
            paramFlag = cameraParams.paramFlag
            // Timestamp used only to log how long the first frame took to arrive after init.
            initTimeMillis = System.currentTimeMillis()
            it@ run {
                val param = VEFaceDetectExtParam()
                // The fast face model is requested exactly when the CPU is not flagged as high
                // performance.
                val fastModel = !cameraParams.isHighPerformanceCpu
                param.setUseFastModel(fastModel)
                veRecorder?.initFaceDetectExtParam(param)
            }

            InfrastructureLogger.i(TAG, "init, params:$cameraParams")
            // The preview size depends only on the ratio; the render size also depends on
            // paramFlag. Both feed the camera settings and the face-rect scale below.
            val previewSize = getConfig().getPreviewSize(previewRatio)
            val renderSize = getConfig().getRenderSize(previewRatio, cameraParams.paramFlag)
            // Posted to the surface view so width and height are read after layout. Example: a
            // surface 1080 wide with a render width of 720 gives scaleX = 1.5. Until this runs,
            // both scales stay 0 and scaleFaceRects does nothing.
            renderView.surfaceView.post {
                scaleX = renderView.surfaceView.width.toFloat() / renderSize.width
                scaleY = renderView.surfaceView.height.toFloat() / renderSize.height
            }
            val cameraSettings = getConfig().createCameraSettings(previewSize.width, previewSize.height, cameraParams)
            veRecorder?.enableEffectAmazing(cameraParams.enableEffectAmazing)
            // A null recorder yields -1 here rather than a thrown exception.
            val initResult = veRecorder?.init(cameraSettings, getConfig().getVideoEncodeSettings(cameraParams.encodeConfig),
                    getConfig().getAudioEncodeSettings(), getConfig().getPreviewSettings(cameraParams)) ?: -1
            // These are set true whatever initResult is, so reopenCamera treats the camera as
            // initialized even after a failed init. Only `initialized` below depends on the
            // result.
            initDone = true
            cameraOpened = true
            // Goes through currentCameraCapture; if that is null at this point, no picture-size
            // listener is installed.
            applyPictureSizeListener()

            veRecorder?.getRenderView()?.preSurfaceCreated()

            // Records zoom support and the maximum zoom when the recorder reports them. startZoom
            // does nothing until supportZoom has arrived as true.
            veRecorder?.setCameraZoomListener(object : VERecorder.VECameraZoomListener {
                override fun onZoomSupport(cameraType: Int, supportZoom: Boolean, supportSmooth: Boolean, maxZoom: Float,
                                           ratios: List<Int>?) {
                    InfrastructureLogger.i(TAG,
                            "cameraType:$cameraType, supportZoom:$supportZoom, supportSmooth:$supportSmooth, maxZoom:$maxZoom")
                    this@CameraService.zoomSupported = supportZoom
                    this@CameraService.maxZoom = maxZoom
                }

                // Smooth zoom is declined, and onChange ignores zoom updates.
                override fun enableSmooth(): Boolean = false

                override fun onChange(cameraType: Int, zoomValue: Float, stopped: Boolean) {
                }
            })

            // Work is done only when native init reports 0. Each callback is unregistered or
            // removed before it is registered again, so a repeated native init leaves one
            // registration rather than two.
            veRecorder?.setRecorderStateListener(object : VEListener.VERecorderStateListener {
                override fun onNativeInit(ret: Int, msg: String?) {
                    if (ret == 0) {
                        // Sets the frame drop to 2 right after a successful native init and before
                        // the ready notification.
                        veRecorder?.setDropFrame(2)
                        stateListener.onRecorderReady()
                        veRecorder?.unregEffectAlgorithmCallback()
                        veRecorder?.regEffectAlgorithmCallback { array, _ ->
                            array?.let {
                                // A null result array is reported as 0L, so onDetectFinish fires
                                // for every algorithm callback.
                                stateListener.onDetectFinish(it[1, 0L])
                            } ?: stateListener.onDetectFinish(0L)
                        }

                        veRecorder?.removeFaceInfoCallback(faceInfoCallback)
                        veRecorder?.regFaceInfoCallback(faceInfoCallback)

                        veRecorder?.regSkeletonDetectCallback(SkeletonDetectForwarder)


                    }
                }

                override fun onHardEncoderInit(success: Boolean) {}
            })

            // Tracks whether the camera is open; reopenCamera and reopenCameraIfNeeded act on
            // these flags.
            veRecorder?.setCameraStateListener(object : VEListener.VECameraStateExtListener {
                override fun cameraOpenFailed(cameraType: Int) {
                    cameraOpened = false
                    stateListener.onCameraOpenFailed()
                    InfrastructureLogger.i(TAG, "open camera failed:$cameraType")
                }

                override fun cameraOpenSuccess() {
                    cameraOpened = true
                    // A successful open clears any pending reopen and asks again for zoom ability,
                    // so zoom support is refreshed on every open, including after a facing switch.
                    needReopen = false
                    veRecorder?.queryZoomAbility()
                    stateListener.onCameraOpenSuccess()
                    InfrastructureLogger.i(TAG, "open camera success")
                }

                override fun onInfo(infoType: Int, ext: Int, msg: String?) {
                    lastInfoType = infoType
                    Log.i(TAG, " infoType : $infoType")
                    // For info type 3 the code logs the first-frame time, notifies preview start,
                    // and sets the runtime face params: base smooth 3, extra smooth 2, and filter
                    // V2 off (0). It does this on the main thread.
                    if (infoType == 3) {
                        uiHandler.post {
                            InfrastructureLogger.i(TAG, "first frame rececive:${System.currentTimeMillis() - initTimeMillis}")
                            stateListener.onPreviewStarted()
                            InfrastructureLogger.i(TAG, "receive first frame")
                            veRecorder?.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_PARAM_BASE_SMOOTH_LEVEL, 3f)
                            veRecorder?.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_PARAM_EXTRA_SMOOTH_LEVEL, 2f)
                            veRecorder?.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_PARAM_USE_FILTER_V2, 0f)
                        }
                    }

                    // Info type 5 marks the camera for reopening; the flag stays set until the
                    // next cameraOpenSuccess, and reopenCameraIfNeeded acts on it.
                    if (infoType == 5) {
                        needReopen = true
                        InfrastructureLogger.i(TAG, "camera close")
                    }

                    // The message is read as width "x" height; for example "1280x720" gives
                    // cameraWidth 1280 and cameraHeight 720. Splits that do not give exactly two
                    // parts are ignored. Height is stored before width is parsed, so if only the
                    // width fails to parse, cameraHeight keeps the new value and no size change is
                    // reported.
                    if (infoType == 50 && msg != null) {
                        val msgs = msg.split("x")
                        Log.i(TAG, "msg : " + msg)
                        if (msgs.size == 2) {
                            try {
                                cameraHeight = Integer.parseInt(msgs[1])
                                cameraWidth = Integer.parseInt(msgs[0])
                                stateListener.onPreviewSizeChanged(VESize(cameraWidth, cameraHeight))
                            } catch (exp: Exception) {
                                Log.e(TAG, "parse msg has exception", exp)
                            }
                        }
                    }
                }

                override fun onError(ret: Int, msg: String?) {}
            })

            // Each frame notifies the listener and feeds its size to updatePreviewSize, which acts
            // only when the size differs. Returning false from shouldFrameRendered is the answer
            // this listener gives for every frame.
            veRecorder?.setOnFrameAvailableListener(object : VERecorder.OnFrameAvailableListener {
                override fun OnFrameAvailable(context: EGLContext?, texID: Int, format: Int, width: Int, height: Int, timestamp: Long) {
                    stateListener.onFrameAvailable()
                    updatePreviewSize(width, height)
                }

                override fun shouldFrameRendered(): Boolean = false
            })
            // Registered during init itself, before native init reports; it forwards to the same
            // FaceDetectTracker as faceInfoCallback.
            veRecorder?.regFaceInfoCallback(StaticFaceInfoForwarder)
            InfrastructureLogger.i(TAG, "init vesdk finish, ret:$initResult")
            // Only a 0 result marks the service initialized; deleteLastFragment refuses to act
            // until then.
            initialized = initResult == 0
            return initResult
        } catch (veExp: VEException) {
            InfrastructureLogger.i(TAG, "init vesdk failed, error:" + veExp.message)
            return -1
        }

    }

    /**
     * Gives no choice (null) when either size list is missing; otherwise stateListener picks the
     * picture size from the offered picture and preview sizes.
     */
    private fun applyPictureSizeListener() {
        veRecorder?.currentCameraCapture?.setPictureSizeListener(object : VEListener.VEPictureSizeCallback {
            override fun setPictureSize(pictureSizes: List<VESize>?, previewSize: List<VESize>?): VESize? {
                return if (pictureSizes == null || previewSize == null) {
                    null
                } else
                    stateListener.selectPictureSize(pictureSizes, previewSize)
            }
        })
    }

    override fun reopenCamera(needClose: Boolean) {
        // Parsed as (initDone && !cameraOpened) || needClose. needClose forces a close-then-open
        // even while the camera is open; otherwise the camera reopens only after init when it is
        // known to be closed.
        if (initDone && !cameraOpened || needClose) {
            veRecorder?.currentCameraCapture?.close()
            veRecorder?.currentCameraCapture?.open()

        }

    }

    override fun setUseMaxWidthTakePicture(useMaxWidth: Boolean) {
        val cameraSettings = veRecorder?.currentCameraCapture?.cameraSettings
        // Returns early when current settings exist and already have the requested max-width flag.
        if (cameraSettings != null && useMaxWidth == cameraSettings.isUseMaxWidthTakePicture) {
            return
        }
        VECameraSettings.Builder(cameraSettings).apply {
            if (useMaxWidth) {
                setUseMaxWidthTakePicture(true)
                setMaxWidth(getConfig().getMaxPictureWidth(true))
            } else {
                setUseMaxWidthTakePicture(false)
            }
        }
        veRecorder?.currentCameraCapture?.switchCamera(cameraSettings)
    }

    /**
     * Runs recorder resume, then camera preview start, then unpauses effect audio. This undoes
     * onPause, which pauses the recorder and stops preview.
     */
    override fun resume() {
        veRecorder?.onResume()
        veRecorder?.currentCameraCapture?.startPreview()
        veRecorder?.pauseEffectAudio(false)
    }

    /**
     * Destroys the recorder and clears `initialized`, so deleteLastFragment is refused afterwards.
     * initDone and cameraOpened keep their values.
     */
    override fun release() {
        veRecorder?.onDestroy()
        initialized = false
    }

    override fun setCaptureMirror(recorderMirrorMode: VERecorder.VEMirrorMode) {
        veRecorder?.setCaptureMirror(recorderMirrorMode)
    }

    override fun takePicture(width: Int, height: Int, angle: Int, nofify: Boolean,
                             takePictureListener: RecorderCallback) {
        // The shot size comes from the camera size learned in onInfo, not directly from width and
        // height; see computeCaptureSize.
        val size = computeCaptureSize(width, height)
        veRecorder?.shotScreen(size.width, size.height, nofify, object : VERecorder.IBitmapShotScreenCallback {
            override fun onShotScreen(bitmap: Bitmap?, ret: Int) {
                // Success needs both a bitmap and ret 0. It is reported with false, unlike
                // captureHdPicture, which reports its bitmaps with true.
                if (bitmap != null && ret == 0) {
                    InfrastructureLogger.i(TAG, "take picture, bitmap width:${bitmap.width}, bitmap height:${bitmap.height}")
                    takePictureListener.onBitmapCaptured(bitmap, false)
                } else {
                    takePictureListener.onCaptureFailed()
                }
            }
        }, false, null, true)
    }

    override fun takePictureWithFrame(width: Int, height: Int, angle: Int, nofify: Boolean, needWaterMark: Boolean,
                                      takePictureListener: RecorderCallback) {
        val size = computeCaptureSize(width, height)
        // Same screen shot as takePicture, but it passes needWaterMark and a frame callback. The
        // frame callback forwards the frame and return code as received, even when the frame is
        // null or ret is non-zero.
        veRecorder?.shotScreen(size.width, size.height, nofify, object : VERecorder.IBitmapShotScreenCallback {
            override fun onShotScreen(bitmap: Bitmap?, ret: Int) {
                if (bitmap != null && ret == 0) {
                    InfrastructureLogger.i(TAG, "take picture, bitmap width:${bitmap.width}, bitmap height:${bitmap.height}")
                    takePictureListener.onBitmapCaptured(bitmap, false)
                } else {
                    takePictureListener.onCaptureFailed()
                }
            }
        }, needWaterMark, object : VERecorder.IVEFrameShotScreenCallback {
            override fun onShotScreen(frame: VEFrame?, ret: Int) {
                takePictureListener.onFrameCaptured(frame, ret)
            }
        }, true)
    }

    /**
     * For a 1:1 or round ratio, both sides are cameraHeight. Otherwise the height is cameraWidth
     * and the width is scaled by the requested aspect with integer division. Example: cameraWidth
     * 1280 and a request of 1080x1920 give 1280*1080/1920 = 720, so the size is 720x1280. The
     * requested height must be non-zero in that branch. Before any size message, both camera sides
     * are 0, so the result is 0-sized.
     */
    private fun computeCaptureSize(width: Int, height: Int): VESize {
        var width = width
        var height = height
        if (previewRatio == VEPreviewRadio.RADIO_1_1 || previewRatio == VEPreviewRadio.RADIO_ROUND) {
            width = cameraHeight
            height = cameraHeight
        } else {
            width = cameraWidth * width / height
            height = cameraWidth
        }
        return VESize(width, height)
    }

    override fun captureHdPicture(captureType: Int, needFrame: Boolean, needWaterMark: Boolean,
                                  lightSoftCallback: VERecorder.ILightSoftCallback?,
                                  takePictureListener: RecorderCallback) {
        // The size listener is set before capture starts so the captured width and height reach
        // takePictureListener.onCaptureSize.
        veRecorder?.setTakePictureListener(object : VERecorder.ITakePictureListener {
            override fun onResult(type: Int, width: Int, height: Int) {
                takePictureListener.onCaptureSize(width, height)
            }
        })
        // The ILightSoftCallback passed to the recorder is a new object that forwards
        // increaseLight to takePictureListener.
        veRecorder?.capture(captureType, needFrame, needWaterMark, object : VERecorder.ILightSoftCallback {
            override fun increaseLight() {
                takePictureListener.increaseLight()
            }
        }, object : VERecorder.IBitmapCaptureCallback {
            override fun onImage(bitmap: Bitmap?, rawImage: VEFrame?) {
                // A missing bitmap counts as failure. When no frame was requested, texture-render
                // prevention is also switched off so rendering can continue.
                if (bitmap != null) {
                    InfrastructureLogger.i(TAG, "take hd picture, bitmap width:${bitmap.width}, bitmap height:${bitmap.height}")
                    takePictureListener.onBitmapCaptured(bitmap, true)
                } else {
                    takePictureListener.onCaptureFailed()
                    if (!needFrame) {
                        preventTextureRender(false)
                    }
                    InfrastructureLogger.e(TAG, "take hd picture, bitmap is null")
                }
            }

            override fun onResult(state: Int, ret: Int) {
                // Any non-zero ret is reported as a capture failure, with the same
                // render-prevention reset when no frame was requested. A zero ret produces no
                // callback here.
                if (ret != 0) {
                    takePictureListener.onCaptureFailed()
                    if (!needFrame) {
                        preventTextureRender(false)
                    }
                    InfrastructureLogger.e(TAG, "take picture failed, state:$state, ret:$ret")
                }
            }
        })
    }

    override fun startRecording(angle: Float, callback: (Int) -> (Unit)) {
        InfrastructureLogger.i(TAG, "startRecord")
        // isRecording is set before the async start completes, so deleteLastFragment is refused
        // from this point on. The callback receives the recorder's int result.
        isRecording = true
        veRecorder?.startRecordAsync(angle, VEListener.VECallListener {
            callback(it)
        })
    }

    override fun stopRecording(callback: () -> Unit) {
        InfrastructureLogger.i(TAG, "stopRecord")
        // Cleared immediately rather than when the asynchronous stop finishes.
        isRecording = false
        veRecorder?.stopRecordAsync(VEListener.VECallListener {
            callback.invoke()
        })
    }

    override fun concat(): Array<String>? {
        InfrastructureLogger.i(TAG, "concat")
        InfrastructureLogger.d("videoTest", "start concat")
        val paths = veRecorder?.concat()
        InfrastructureLogger.d("videoTest", "end concat")
        return paths
    }

    /**
     * Produces one file from all recorded segments at the recorder's concat path. It returns
     * [path, ""] on success and null when there is no recorder, no path, no segments, or a failed
     * copy or concat.
     */
    override fun concatRecordedSegments(context: Context): Array<String>? {
        InfrastructureLogger.i(TAG, "concatMp4")
        // The concat path is generated first and then read back; a null path ends the call with
        // null.
        veRecorder?.resManager?.genConcatSegmentVideoPath()

        val videoPath =
                veRecorder?.resManager?.concatSegmentVideoPath
                        ?: return null

        // Any existing file at the target path is deleted before it is written.
        VEFileUtils.deleteFile(videoPath)

        val videoSegments = veRecorder?.recordedVideoPaths ?: return null
        var isOk = false
        if (videoSegments.isEmpty()) {
            return null
        } else if (videoSegments.size == 1) {
            val source = File(videoSegments[0])
            val desc = File(videoPath)
            try {
                InfrastructureLogger.d("videoTest", "start copy video segment")
                PluginFileUtils.getInstance(context).copyFile(source, desc)
                InfrastructureLogger.d("videoTest", "end copy video segment")
                isOk = true
            } catch (ex: IOException) {
                InfrastructureLogger.d(TAG, "copy video segment fail")
            }

        } else {
            val fragmentPath = TEVideoUtils.concat(videoSegments, videoPath)
            // TEVideoUtils.concat returns a code, and any value >= 0 counts as success.
            if (fragmentPath >= 0) {
                isOk = true
            }
        }
        return if (isOk) arrayOf(videoPath, "") else null
    }

    override fun enableRecordingMp4(saveMp4: Boolean) {
        InfrastructureLogger.i(TAG, "enableRecordingMp4")
        veRecorder?.enableRecordingMp4(saveMp4)
    }

    override fun deleteLastFragment() {
        // Fragments cannot be deleted while recording or before a successful init.
        if (isRecording || !initialized) {
            return
        }
        veRecorder?.deleteLastFrag()
    }

    override fun setFocus(focusSettings: VEFocusSettings) {
        veRecorder?.setFocus(focusSettings)
    }

    override fun switchCameraFacing(frontCamera: Boolean, enableZsl: Boolean) {
        InfrastructureLogger.i(TAG, "frontCamera:$frontCamera")
        val facingId = if (frontCamera) VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
        else VECameraSettings.CAMERA_FACING_ID.FACING_BACK
        // With an unchanged ZSL flag, only the facing changes. Otherwise the current settings
        // object is updated with the new ZSL flag and facing, and the camera is switched with it.
        // If there are no current settings, only the stored flag changes and the camera is left as
        // is.
        if (enableZsl == this.enableZsl) {
            veRecorder?.changeCamera(facingId)
        } else {
            this.enableZsl = enableZsl
            var cameraSettings = veRecorder?.currentCameraCapture?.cameraSettings
            if (cameraSettings != null) {
                cameraSettings.setEnableZsl(enableZsl)
                cameraSettings.setCameraFacing(facingId)
                veRecorder?.currentCameraCapture?.switchCamera(cameraSettings)
            }
        }
    }

    override fun setPreviewRatio(previewRadio: VEPreviewRadio, paramFlag: Boolean, fullScreenSize: VESize?, context: Context) { // 设置预览的视频分辨率
        // Updates the stored ratio used by computeCaptureSize, and recomputes the render scale
        // after layout, as initCamera does.
        this.previewRatio = previewRadio
        val previewSize = getConfig().getPreviewSize(previewRadio)
        val renderSize = getConfig().getRenderSize(previewRadio, paramFlag)
        InfrastructureLogger.i(TAG, "setPreviewRatio, ratio:$previewRadio, previewSize:$previewSize, " +
                "renderSize:$renderSize fullScreenSize:$fullScreenSize")
        renderView.surfaceView.post {
            scaleX = renderView.surfaceView.width.toFloat() / renderSize.width
            scaleY = renderView.surfaceView.height.toFloat() / renderSize.height
        }

        veRecorder?.setPreviewRatio(previewRadio, previewSize,
                renderSize, fullScreenSize,
                14, context)
    }

    override fun changeVideoOutputSize(width: Int, height: Int) {
        InfrastructureLogger.i(TAG, "changeVideoOutputSize, width:$width, height:$height")
        veRecorder?.changeVideoOutputSize(width, height)
    }

    /**
     * Returns false when there is no recorder.
     */
    override fun isFrontCamera(): Boolean = veRecorder?.cameraFacing == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT

    override fun setFocusWithFaceDetect(veFocusSettings: VEFocusSettings?) { // 设置人脸追焦
        // A null argument selects the recorder's no-argument overload.
        if (veFocusSettings == null) {
            veRecorder?.setFocusWithFaceDetect()
            return
        }
        veRecorder?.setFocusWithFaceDetect(veFocusSettings)
    }

    override fun setPaddingBottomInRatio34(paddingBottom: Float) { // 设置预览画面底部内边距
        veRecorder?.setPaddingBottomInRatio34(paddingBottom)
    }

    override fun startZoom(zoomRatio: Float) { // 设置缩放
        // Calls are ignored until the zoom listener has reported support.
        if (!zoomSupported) {
            return
        }
        veRecorder?.currentCameraCapture?.zoomV2(zoomRatio)
    }

    override fun setImageExposure(exposureRatio: Float) {
        veRecorder?.setImageExposure(exposureRatio)
    }

    override fun switchFlashMode(flashMode: VECameraSettings.CAMERA_FLASH_MODE): Int { // 切换闪光灯模式
        // Returns -1 when there is no camera capture.
        val code = veRecorder?.currentCameraCapture?.switchFlashMode(flashMode) ?: -1
        InfrastructureLogger.i(TAG, "switch flash mode:$flashMode, ret:$code")
        return code
    }

    override fun setComposerMode(mode: Int, pattern: Int) {
        veRecorder?.setComposerMode(mode, pattern)
    }

    /**
     * Returns null when there is no recorder, while append and remove below return -1 in that
     * case.
     */
    override fun setComposerNodes(node: Array<String>, tags: Int): Int? {
        return veRecorder?.setComposerNodes(node, tags)
    }

    override fun appendComposerNodes(node: Array<String>, tags: Int): Int {
        return veRecorder?.appendComposerNodes(node, tags) ?: -1
    }

    override fun removeComposerNodes(node: Array<String>, tags: Int): Int {
        return veRecorder?.removeComposerNodes(node, tags) ?: -1
    }

    override fun updateComposerNode(node: String, key: String, intensity: Float): Int? {
        return veRecorder?.updateComposerNode(node, key, intensity)
    }

    override fun replaceComposerNodes(originalNodes: Array<String>, targetNodes: Array<String>): Int? {
        // The counts passed are the full lengths of each array.
        return veRecorder?.replaceComposerNodes(originalNodes, originalNodes.size,
                targetNodes, targetNodes.size)
    }

    override fun setWaterMark(waterMarkParam: VEWatermarkParam?) {
        // A null param disables the watermark without setting a new one; a non-null one enables it
        // and sets it.
        veRecorder?.enableWaterMark(waterMarkParam != null)
        waterMarkParam?.let {
            veRecorder?.setWaterMark(it)
        }
    }

    override fun enableLightSoft() {
        // Turned on through a feature bundle with the boolean "enable_light_soft"; nothing here
        // turns it off.
        val bundle = Bundle()
        bundle.putBoolean("enable_light_soft", true)
        veRecorder?.currentCameraCapture?.setFeatureParameters(bundle)
    }

    override fun enableFaceBeautifyDetect(enableFaceBeautyDetect: Boolean) {
        // The detect param is re-initialized on every call before the flag is sent: 1 when
        // enabling, 2 when disabling.
        initFaceBeautifyDetectParam()
        val flag = if (enableFaceBeautyDetect) 1
        else 2
        veRecorder?.enableFaceBeautifyDetect(flag)
    }

    override fun initFaceBeautifyDetectParam() {
        val param = VEFaceBeautifyDetectExtParam()
        param.algoDespeckleReserve = true
        veRecorder?.initFaceBeautifyDetectExtParam(param)
    }

    override fun initFaceBeautyDetectParam() {
        val param = VEFaceBeautyDetectExtParam()
        // Configures the beauty detector to use the V3 model.
        param.setUseV3Model(true)
        veRecorder?.initFaceBeautyDetectExtParam(param)
    }

    override fun setAlgorithmPreConfig(key: Int, value: Int) {
        veRecorder?.setAlgorithmPreConfig(key, value)
    }

    /**
     * The detect sample size is recomputed and pushed to FaceDetectTracker and the recorder only
     * when the frame size differs from the last one seen.
     */
    private fun updatePreviewSize(previewWidth: Int, previewHeight: Int) {
        if (this.previewWidth != previewWidth || this.previewHeight != previewHeight) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            // The same sample size goes to the tracker and, as key and value, to
            // setAlgorithmPreConfig.
            val sampleSize = DetectSampleSize.instance.computeSampleSize(previewWidth, previewHeight)
            FaceDetectTracker.instance.setDetectSampleSize(sampleSize.x, sampleSize.y)
            setAlgorithmPreConfig(sampleSize.x, sampleSize.y)
            InfrastructureLogger.i(TAG, "set com.lemon.faceu.plugin.camera.detect sample size, width:${sampleSize.x}, height:${sampleSize.y}")
        }
    }

    override fun updateRotation(rotation: Float) {
        // Only the third rotation component is set; the first two are always 0.
        veRecorder?.updateRotation(0f, 0f, rotation)
    }

    override fun onPause() {
        // Unlike pausePreview, this also stops the camera preview; resume starts it again.
        veRecorder?.onPause()
        preventTextureRender(true)
        veRecorder?.currentCameraCapture?.stopPreview()
    }

    override fun pausePreview() {
        veRecorder?.onPause()
        preventTextureRender(true)
    }

    override fun processTouchEvent(x: Float, y: Float) {
        veRecorder?.processTouchEvent(x, y)
    }

    override fun processTouchPointer(touchPointer: VETouchPointer, effectId: Int): Boolean? {
        // Returns null when there is no recorder.
        val handleTouchEvent = veRecorder?.processTouchEvent(touchPointer, effectId)
        InfrastructureLogger.d(TAG, "processTouchEvent $handleTouchEvent")
        return handleTouchEvent
    }

    override fun processPanEvent(x: Float, y: Float, vx: Float, vy: Float, dmax: Float) {
        veRecorder?.slamProcessPanEvent(x, y, vx, vy, dmax)
    }

    override fun processScaleEvent(sc: Float, dmax: Float) {
        veRecorder?.slamProcessScaleEvent(sc, dmax)
    }

    override fun processRotationEvent(rotdeg: Float, dmax: Float) {
        veRecorder?.slamProcessRotationEvent(rotdeg, dmax)
    }

    override fun processTouchEventByType(type: Int, x: Float, y: Float, deviceId: Int) {
        veRecorder?.slamProcessTouchEventByType(type, x, y, deviceId)
    }

    override fun pauseEffectAudio(pause: Boolean) {
        veRecorder?.pauseEffectAudio(pause)
    }

    override fun enableSmartBeauty(isEnable: Boolean) {
        veRecorder?.enableSmartBeauty(isEnable)
    }

    override fun regSmartBeautyCallback(smartBeautyCallback: VERecorder.VESmartBeautyCallback) {
        veRecorder?.regSmartBeautyCallback(smartBeautyCallback)
    }

    override fun unRegSmartBeautyCallback() {
        veRecorder?.unRegSmartBeautyCallback()
    }

    override fun regFaceInfoCallback(faceInfoCallback: VERecorder.VEFaceInfoCallback) {
        veRecorder?.regFaceInfoCallback(faceInfoCallback)
    }

    override fun unRegFaceInfoCallback() {
        veRecorder?.unregFaceInfoCallback()
    }

    override fun sendEffectMsg(msgID: Int, arg1: Long, arg2: Long, argStr: String) {
        veRecorder?.sendEffectMsg(msgID, arg1, arg2, argStr)
    }

    override fun setMaleMakeupState(isMaleMakeup: Boolean) {
        veRecorder?.setMaleMakeupState(isMaleMakeup)
    }

    override fun preventTextureRender(prevent: Boolean) {
        veRecorder?.preventTextureRender(prevent)
    }

    override fun switchEffectWithTag(tag: String, removeTags: Array<String>?, intensity: FloatArray?) {
        // The tag-switch is the sync variant, called with 0, 0 and "" as fixed arguments.
        veRecorder?.switchEffectWithTagSync(tag, 0, 0, "", removeTags, intensity)
    }

    override fun getCameraFocusParameters(): TEFocusParameters? {
        // The bundle is seeded with an empty TEFocusParameters under the key before the query. The
        // result is therefore that empty object when there is no camera capture or the query
        // leaves it alone. Null is returned only if the query removes the key.
        val bundle = Bundle()
        bundle.putParcelable("camera_focus_parameters", TEFocusParameters())
        veRecorder?.currentCameraCapture?.queryFeatures(bundle)
        return if (bundle.containsKey("camera_focus_parameters")) {
            bundle.getParcelable("camera_focus_parameters")
        } else null
    }

    override fun forceFaceDetect() {
        // Sets FACE_ATTR_FORCE_DETEC to 1f.
        veRecorder?.updateAlgorithmRuntimeParam(VEAlgorithmRuntimeParamKey.FACE_ATTR_FORCE_DETEC, 1f)
    }

    /**
     * Returns 0 when there is no recorder.
     */
    override fun getCameraFps(): Float = veRecorder?.cameraFps ?: 0f

    override fun setPreviewRadioListener(previewRadioListener: VERecorder.VEPreviewRadioListener) {
        veRecorder?.setPreviewRadioListener(previewRadioListener)
    }

    override fun setClientState(clientState: Int) {
        veRecorder?.setClientState(clientState)
    }

    override fun reopenCameraIfNeeded() {
        // Acts only after info type 5 and before the next successful open; it then forces a
        // close-and-open through reopenCamera(true).
        if (needReopen) {
            InfrastructureLogger.i(TAG, "try reOpen camera by decorate page finish")
            reopenCamera(true)
        }
    }

    override fun handleEffectAudio(op: Boolean, handleAll: Boolean) {
        // When op is true, it uses every flag if handleAll is set, otherwise 1|2|8 = 11. When op
        // is false, it uses audioFlags.
        val flag = if (op) {
            if (handleAll) effectFlagAll else effectFlag1 or effectFlag2 or effectFlag8
        } else {
            audioFlags
        }
        veRecorder?.handleEffectAudio(op, flag)
    }

    override fun scaleFaceRects(info: VEFaceDetectInfo?) {
        // Scales each face rect in place from render coordinates to surface coordinates,
        // truncating with toInt. Example: left 100 with scaleX 1.5 becomes 150. Nothing is scaled
        // while either scale is still 0 or info is null.
        if (scaleX != 0f && scaleY != 0f && info != null) {
            info.getInfo().forEach {
                val left = (it.rect.left * scaleX).toInt()
                val top = (it.rect.top * scaleY).toInt()
                val right = (it.rect.right * scaleX).toInt()
                val bottom = (it.rect.bottom * scaleY).toInt()
                it.rect.set(left, top, right, bottom)
            }
        }
    }

    override fun stopPreview() {
        veRecorder?.stopPreview()
    }

    override fun setInputText(text: String) {
        // Sends the text with fixed arguments 0, 1 and "", then asks for the keyboard to be
        // hidden.
        veRecorder?.slamSetInputText(text, 0, 1, "")
        veRecorder?.slamNotifyHideKeyBoard(true)
    }

    override fun getTextParagraphContent(onARTextCallback: VERecorder.OnARTextCallback) {
        veRecorder?.slamGetTextParagraphContent(onARTextCallback)
    }

    override fun getTextLimitCount(onARTextCallback: VERecorder.OnARTextCallback) {
        veRecorder?.slamGetTextLimitCount(onARTextCallback)
    }

    /**
     * Returns 0 when there is no recorder.
     */
    override fun getSegmentFrameTimeUS(): Long = veRecorder?.segmentFrameTimeUS ?: 0

    /**
     * Forwards face results to FaceDetectTracker. One instance is kept so it can be removed and
     * registered again on native init.
     */
    class FaceInfoForwarder : VERecorder.VEFaceInfoCallback {
        override fun onResult(info: VEFaceAttributeInfo?, detectInfo: VEFaceDetectInfo?) {
            FaceDetectTracker.instance.onFaceInfo(info, detectInfo)
        }
    }

    /**
     * Forwards skeleton results to BodyDetectTracker.
     */
    object SkeletonDetectForwarder : VERecorder.VESkeletonDetectCallback {
        override fun onResult(info: VESkeletonInfo?) {
            BodyDetectTracker.instance.onSkeletonInfo(info)
        }
    }

    /**
     * Forwards exactly as FaceInfoForwarder does, but as a singleton. It is the callback that
     * initCamera registers directly.
     */
    object StaticFaceInfoForwarder : VERecorder.VEFaceInfoCallback {
        override fun onResult(info: VEFaceAttributeInfo?, info1: VEFaceDetectInfo?) {
            FaceDetectTracker.instance.onFaceInfo(info, info1)
        }
    }

    /**
     * Set only by the zoom listener; startZoom checks it.
     */
    private var zoomSupported = false

    /**
     * Set true once after init and never cleared here; reopenCamera reads it.
     */
    private var initDone = false

    /**
     * Set true after init and on open success, and false on open failure.
     */
    private var cameraOpened = false

    private var lastInfoType = 0

    private var initTimeMillis = 0L
    /**
     * Filled from info-type-50 size messages. Both are 0 until one arrives, and computeCaptureSize
     * reads them.
     */
    private var cameraHeight = 0
    private var cameraWidth = 0
    /**
     * True only after an init that returned 0; release clears it.
     */
    private var initialized = false

    /**
     * Set by info type 5 and cleared by a successful open.
     */
    private var needReopen = false

    private var audioFlags = 0L

    /**
     * Surface size divided by render size, computed after layout. Both are 0 until then, which
     * disables scaleFaceRects.
     */
    private var scaleX = 0f
    private var scaleY = 0f

    private var maxZoom = 0f

    /**
     * Size of the last frame seen. Starting at 0 makes the first non-empty frame trigger a
     * sample-size update.
     */
    private var previewHeight = 0
    private var previewWidth = 0

    /**
     * Set by startRecording and cleared by stopRecording; deleteLastFragment checks it.
     */
    private var isRecording = false

    companion object {
        const val TAG = "CameraService"
    }
}
