/*
 * Wraps a CameraRecorder so that the camera can be opened, previewed, used to take photos and used
 * to record video. start() starts the direction detector. initCamera, reached through
 * reopenCamera, builds or reopens the recorder from device info and remote settings. From then on,
 * engine events arrive through engineCallback. That callback updates the shared fields previewing,
 * previewSize, the fps counters and firstFrameCount, and it forwards the events to
 * cameraStateListener. takePhoto creates a CaptureCallback, which builds PictureResult objects and
 * reports a CaptureResult to the caller's listener. startRecording and stopRecording work as a
 * pair guarded by isRecording, and stopping joins the segments on a background thread. Almost
 * every method uses safe calls on recorder, so calls made before the first initCamera do nothing.
 */
package com.lemon.faceu.plugin.camera.basic.sub

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Process
import android.view.SurfaceView
import android.view.View
import com.garreza.beautyplus.datareport.page.BeautyReport
import com.lemon.faceu.common.compatibility.CompatUtils
import com.lemon.faceu.common.compatibility.CompatibilityInit
import com.lemon.faceu.common.compatibility.SvrDeviceInfo
import com.lemon.faceu.common.constants.KeyConfigConstants
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.CameraFirstFrameEvent
import com.lemon.faceu.common.event.CameraOpenEvent
import com.lemon.faceu.common.metrics.CrashReporter
import com.lemon.faceu.common.metrics.LaunchTimeLog
import com.lemon.faceu.common.metrics.TimeMonitor
import com.lemon.faceu.common.report.CoreReporter
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.common.prefs.PreferenceHelper
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.CameraSettingsEntity
import com.lemon.faceu.common.ttsettings.module.EffectEngineEntity
import com.lemon.faceu.common.ttsettings.module.GlobalSwitchSettingsEntity
import com.lemon.faceu.common.ttsettings.module.VideoSettingEntity
import com.lemon.faceu.common.utils.CommonFileUtils
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.basic.CameraConfig
import com.lemon.faceu.plugin.camera.basic.CameraStateListener
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult
import com.lemon.faceu.plugin.camera.basic.model.CaptureConfig
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult
import com.lemon.faceu.plugin.camera.basic.model.CapturedFrame
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeCameraRecorderConfig
import com.lemon.faceu.plugin.camera.direction.DirectionDetectorProvider
import com.lemon.faceu.plugin.camera.framerate.CameraStats
import com.lemon.faceu.plugin.camera.image.CaptureRatioCalc
import com.lemon.faceu.plugin.camera.picture.PictureResult
import com.lemon.faceu.plugin.camera.CameraParams
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.camera.CameraService
import com.lemon.faceu.plugin.camera.CameraRecorderConfig
import com.lemon.faceu.plugin.camera.EngineCallback
import com.lemon.faceu.plugin.camera.RecorderCallback
import com.lemon.faceu.plugin.camera.detect.FaceDetectTracker
import com.lemon.faceu.plugin.file.CameraSizeUtil
import com.lemon.faceu.plugin.file.FocusHelper
import com.lemon.faceu.plugin.file.WatermarkHelper
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.extension.dip
import com.lm.components.thread.AsyncExecutor
import com.lm.components.utils.StringUtils2
import com.ss.android.ttve.model.VEFrame
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.camera.IVECameraArea
import com.ss.android.vesdk.render.VERenderSurfaceView
import java.nio.IntBuffer

/**
 * cameraStateListener supplies the surface view and the screen size, and it receives every camera,
 * preview and recording state change. reportListener only receives the launch status, as "success"
 * or "failed".
 */
class CameraHelper(
        val context: Context,
        val cameraConfig: CameraConfig,
        val reportListener: DataReporter,
        val cameraStateListener: CameraStateListener) {

    private val TAG = "CameraHelper"

    /**
     * Assigned in the init block at the end of the class and passed to CameraService in
     * initCamera, so the engine's events come back into this helper's fields.
     */
    private val engineCallback: EngineCallback

    /**
     * Computes the preview, output and capture sizes and the maximum picture width for each
     * preview ratio.
     */
    private val recorderConfig: CameraRecorderConfig = VeCameraRecorderConfig()

    /**
     * The detector direction captured when recording starts, stored as the original degree of the
     * video result. It stays 90 until the first recording.
     */
    var rotation = 90

    /**
     * The last orientation captured when recording starts, stored as the phone direction of the
     * video result.
     */
    private var direction = 0

    /**
     * Stays 1080x1920 until the engine reports onPreviewSizeChanged, and is passed to FocusHelper
     * when focus settings are built.
     */
    private var previewSize = VESize(1080, 1920)

    private var videoPath: String? = null

    //  当前是否在录像
    private var isRecording = false

    /**
     * Receives the VideoRecordResult of a stopped recording, and is replaced on every
     * startRecordingWithParams call.
     */
    private var recordCallback: VideoRecordListener? = null

    /**
     * canCapture refuses to capture for 800 ms after this time.
     */
    private var lastSwitchTime: Long = 0

    /**
     * Maps 0 to full, 1 to 3:4, 2 to 1:1 or round, and 3 to 9:16 through toPreviewRadio, and any
     * other value to full.
     */
    private var previewRadioMode = 0

    /**
     * Null until initCamera first runs. releaseRecorder and onDestroy release the recorder but
     * keep this reference.
     */
    private var recorder: CameraRecorder? = null

    /**
     * The most recent captured picture, released before the next capture and in releaseCamera.
     */
    private var pictureResult: PictureResult? = null

    /**
     * Start of the current one-second window for draw fps in onFrameAvailable. Zero means no
     * window has started yet.
     */
    private var lastDrawTime: Long = 0
    private var drawFrameCount = 0

    /**
     * Start of the one-second window for preview and detect fps. While it is zero the first window
     * is only opened, not reported.
     */
    private var lastFpsTime: Long = 0 //  preview fps cal

    /**
     * The number of detections counted in the current window, and the divisor of the average
     * detect cost.
     */
    private var detectFrameCount = 0    // detect frame count

    /**
     * The sum of detect costs in the current window. For example, 3000 over 30 frames gives an
     * average of 100.
     */
    private var detectTimeSum: Long = 0 // detect cost time

    /**
     * Starts from preference 20001, where 1, the default, means front. It is updated by
     * switchCamera and used when a picture size is chosen.
     */
    private var frontCamera: Boolean = false

    /**
     * Taken from the listener when the recorder is first built. resetSurface sets it to null,
     * which forces initCamera to build a new recorder.
     */
    var surfaceView: SurfaceView? = null
        private set

    @Volatile
    private var cameraReady: Boolean = false

    /**
     * Counts frames since the last pause or release, up to 2. onPause, pauseEngine and
     * releaseRecorder reset it, so the first-frame event is posted again afterwards.
     */
    private var firstFrameCount = 0

    /**
     * Set by onPreviewStarted and cleared by endPreview. It gates canCapture and focusOnFace.
     */
    var previewing: Boolean = false
        private set

    private var isCaptureMirrored: Boolean = false

    /**
     * Null until isFrontFlashSupported first reads the preference, and cached after that.
     */
    private var frontFlashSupported: Boolean? = null

    /**
     * Decided in startRecording. It selects the concat method in getSegmentPaths, is applied again
     * in onRecorderReady and is copied into each video result.
     */
    var isOptimizedVideo = false

    /**
     * Does not open the camera. The direction detector started here is read later for capture
     * mirroring and for recording orientation.
     */
    fun start() {
        //获取人体朝向对象
        DirectionDetectorProvider.getInstance(context).start()
        CompatibilityInit.init()
        initListener()
    }

    private fun isSupportedDevice(): Boolean {
        return false
    }

    /**
     * The camera is opened in one of two ways. When a surface and a recorder already exist, only
     * the camera is reopened. Otherwise a new CameraService is built on the listener's surface,
     * configured, initialised and handed to the listener. Both ways apply bottom padding in mode
     * 2.
     */
    private fun initCamera() {
        surfaceView?.visibility = View.VISIBLE
        LaunchTimeLog.logMethodBegin("Cute Camera open")
        TimeMonitor.cameraInitBeginTime = System.currentTimeMillis()
        FuLog.i(TAG, "init camera")
        cameraConfig.prepare()
        if (surfaceView != null && recorder != null) {
            recorder?.reopenCamera(false)
        } else {
            surfaceView = cameraStateListener.getSurfaceView()
            val previewRadio = toPreviewRadio(previewRadioMode, false)
            // Key 20001 defaults to 1, so the front camera is used when nothing is stored.
            frontCamera = PreferenceStore.getInstance().getInt(20001, 1) == 1
            recorder = CameraService(recorderConfig, engineCallback, context, context.filesDir.absolutePath,
                    VERenderSurfaceView(CommonScreenUtils.getScreenWidth(), CommonScreenUtils.getScreenHeight(), surfaceView))
            recorder?.setPreviewRatio(previewRadio, isHDPreview(), null, context)
            val cOn = SvrDeviceInfo.sCameraInfo.shouldUpdateImageBeforeTakePic
            val earlySwitch = (PreferenceStore.getInstance().getInt("sys.should.update.image.before.take.pic", 0) == 1)
            val localSvrSwitch = CompatUtils.shouldUpdateImageBeforeTakePicture()
            // Pictures update the image before capture if any one of the compat helper, the server
            // camera info or the local preference asks for it.
            val needImageStop = localSvrSwitch || cOn || earlySwitch
            FuLog.i(TAG, "shouldUpdateImageBeforeTakePicture, localSvrSwitch:%" + localSvrSwitch + ", svrSwitch:" + cOn + ", localSwitch:" + earlySwitch)
            val cameraSettings = TtSettingsManager.getInstance().getSettings(CameraSettingsEntity::class.java)
            // HQ flash stays off when the camera settings entity is missing.
            val useFlash = cameraSettings?.hq_flash_electric_mode ?: false

            val builder = CameraParams.CameraParamsBuilder()
                    .previewRadio(previewRadio)
                    .hdPreview(isHDPreview())
                    .frontCamera(frontCamera)
                    .useCameraV2(SvrDeviceInfo.sCameraInfo.isSupportUsingCameraV2())
                    .useSurfaceTexture(SvrDeviceInfo.sCameraInfo.isSupportSurfaceTexture())
                    .enableFeature(!SvrDeviceInfo.sCompatInfo.disableFeature)
                    .zsl(SvrDeviceInfo.sCameraInfo.isSupportZsl(frontCamera))
                    .highPerformanceCpu(CompatUtils.isHighPerformanceCpu())
                    .hdCapture(cameraConfig.isHdCapture())
                    .compatMode(CompatUtils.useCompatMode())
                    .updateImageBeforeTakePicture(needImageStop)
                    .hqFlashElectricMode(useFlash)
            val globalSwitchEntity = TtSettingsManager.getInstance().getSettings(GlobalSwitchSettingsEntity::class.java)
            // Devices that must soft-render always get effect RT off, whatever the global switch
            // says. Missing global settings fall back to RT on, face detect off and sync capture
            // off.
            if (CompatUtils.shouldForceSoftRender()) {
                builder.effectRtOpen(false)
                builder.forceSoftRender(true)
            } else if (globalSwitchEntity == null) {
                builder.effectRtOpen(true)
                        .useFaceDetect(false)
                        .openSyncCapture(false)
            } else {
                builder.effectRtOpen(globalSwitchEntity.effect_rt_open)
                builder.useFaceDetect(globalSwitchEntity.use_face_detect)
                        .openSyncCapture(globalSwitchEntity.open_sync_capture)
            }

            val effectEngineSwitch = TtSettingsManager.getInstance().getSettings(EffectEngineEntity::class.java)
            // Missing engine settings leave the effect engine on. Otherwise only open == 1 turns
            // it on.
            if (effectEngineSwitch == null) {
                builder.effectEngineOpen(true)
            } else {
                builder.effectEngineOpen(effectEngineSwitch.open == 1)
            }

            val cameraParams = builder.build()
            FuLog.i(TAG, "camera params:$cameraParams")
            recorder?.initCamera(cameraParams)
            // The output size is applied in a task posted to the surface view, after the camera
            // has been initialised.
            setPreviewRadioOutput(previewRadio)
            // The listener is given the recorder only when it is newly built, not when the camera
            // is reopened.
            recorder?.let {
                cameraStateListener.onEffectServerCreated(it)
            }
        }

        // Mode 2 is the square or round ratio, the only one that gets bottom padding.
        if (previewRadioMode == 2) {
            updatePaddingBottom()
        }

        LaunchTimeLog.logMethodEnd("Cute Camera open")
    }

    fun updatePaddingBottom() {
        // (4W/3 − W)/2 = W/6, half the extra height of a 3:4 frame over a square of width W. For
        // example, if W = 1080 and 64f.dip yields 192, then 192/180 × 0.125 ≈ 0.133, so the ratio
        // is 0.25 − 0.133 ≈ 0.117.
        var ratio = (0.25f - 64f.dip.toFloat() / ((4F * CommonScreenUtils.getScreenWidth() / 3 - CommonScreenUtils.getScreenWidth()) / 2) * 0.125f)
        recorder?.setPaddingBottomInRatio34(ratio)
    }

    /**
     * Reuses the existing recorder when both it and the surface are present. Otherwise it builds a
     * new one.
     */
    fun reopenCamera() {
        initCamera()
    }

    /**
     * Only clears the previewing flag and notifies the listener. The recorder is not touched.
     */
    fun endPreview(isReserve: Boolean) {
        previewing = false
        cameraStateListener.onPreviewStopped()
    }

    /**
     * Turns maximum-width picture taking on or off to match the HD capture config.
     */
    fun updatePreviewLayout() {
        recorder?.setUseMaxWidthTakePicture(cameraConfig.isHdCapture())
    }

    /**
     * Capture is allowed only while previewing and at least 800 ms after the last switch. For
     * example, after a switch at t=1000, capture is refused until t=1800.
     */
    fun canCapture(): Boolean {
        if (System.currentTimeMillis() - lastSwitchTime < 800) {
            return false
        }
        if (!previewing) {
            return false
        }
        return true
    }

    fun isCaptureReady(): Boolean {
        return canCapture()
    }

    /**
     * Sets client state 2 for the capture; recording uses 3 and idle uses 1. It then chooses the
     * mirror mode and the capture route. Results arrive on a new CaptureCallback.
     */
    fun takePhoto(captureConfig: CaptureConfig, listener: TakePictureListener) {
        recorder?.setClientState(2)
        this.isCaptureMirrored = captureConfig.isCaptureMirrored()
        val startTime = System.currentTimeMillis()
        val smoothBigEye = captureConfig.isSmoothBigEye()
        // The setting is stored as a string with "true" as its default, so beautify detect is
        // enabled unless some other value was saved.
        if (PreferenceStore.getInstance().getString("sys_setting_acne_spot", "true") == "true") {
            recorder?.enableFaceBeautifyDetect(smoothBigEye)
        }

        // Frees the previous picture before a new one is captured.
        pictureResult?.release()
        val captureCallback = CaptureCallback(context, startTime, isFrontCamera(), captureConfig.shouldRestartPreview(), listener)
        // For an unmirrored front-camera capture, directions 0 and 2 use Y mirroring and any other
        // direction uses X mirroring. A back-camera capture or a mirrored config uses no mirror.
        if (!isCaptureMirrored && isFrontCamera()) {
            val phoneDirection = DirectionDetectorProvider.getInstance(context).getDirection()
            FuLog.i(TAG, "capture current phone direction is $phoneDirection")
            if (phoneDirection == 0 || phoneDirection == 2) {
                recorder?.setCaptureMirror(VERecorder.VEMirrorMode.Y_MIRROR)
            } else {
                recorder?.setCaptureMirror(VERecorder.VEMirrorMode.X_MIRROR)
            }
        } else {
            recorder?.setCaptureMirror(VERecorder.VEMirrorMode.NO_MIRROR)
        }

        // Smooth big-eye captures take an HD picture through the no-op SoftLightCallback.
        // Otherwise the size comes from the current ratio, never round, and the screen width by
        // the listener's height, and high resolution chooses takePictureWithFrame over
        // takePicture.
        if (smoothBigEye) {
            recorder?.captureHdPicture(0, captureConfig.shouldRestartPreview(), false, SoftLightCallback, captureCallback)
        } else {
            val size = recorderConfig.getCaptureSize(toPreviewRadio(previewRadioMode, false), VESize(CommonScreenUtils.getScreenWidth(), cameraStateListener.getScreenHeight()))
            if (captureConfig.useHighResolution()) {
                recorder?.takePictureWithFrame(size.width, size.height, 0, true,
                        true, captureCallback)
            } else {
                recorder?.takePicture(size.width, size.height, 0, true, captureCallback)
            }
        }
    }

    fun setTorchFlash(on: Boolean) {
        // Torch keeps the light on continuously. setFlashOn uses the flash-on mode instead, and
        // both use off when the argument is false.
        val flashMode = if (on) VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH else VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
        recorder?.switchFlashMode(flashMode)
    }

    fun setFlashOn(on: Boolean) {
        val flashMode = if (on) VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_ON else VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
        recorder?.switchFlashMode(flashMode)
    }

    /**
     * Ignored when there is no surface or when the recorder already faces the requested way.
     */
    fun switchCamera(isFrontCamera: Boolean) {
        FuLog.i(TAG, "try switch camera $isFrontCamera")
        if (surfaceView == null) {
            FuLog.e(TAG, "switch camera on mGpuImageView is null")
            return
        }

        if (recorder != null && isFrontCamera == recorder!!.isFrontCamera()) {
            FuLog.i(TAG, "is same camera, ignore it")
            return
        }

        // Placing the time 2 s in the future makes canCapture return false until the switch call
        // below returns. After that it is reset to now, which leaves the normal 800 ms block.
        lastSwitchTime = System.currentTimeMillis() + 2000
        cameraConfig.prepare()

        frontCamera = isFrontCamera
        recorder?.switchCameraFacing(frontCamera, SvrDeviceInfo.sCameraInfo.isSupportZsl(frontCamera))
        cameraStateListener.onCameraSwitched(frontCamera)
        lastSwitchTime = System.currentTimeMillis()
        cameraStateListener.onCameraOpened(true)
        CameraStats.getInstance().setFrontCamera(isFrontCamera)
    }

    /**
     * Optimized MP4 recording is used only when the orientation is 0 or 180 and the video setting
     * enables it; a missing setting counts as disabled. For example, at orientation 90 MP4 is off
     * and getSegmentPaths later uses concat().
     */
    fun startRecording(listener: VideoRecordListener) {
        recorder?.setClientState(3)

        val ori = DirectionDetectorProvider.getInstance(context).getLastOrientation()
        val orientation = StringUtils2.toOrientationDegree(ori)
        val needOptimized: Boolean
        val entity = TtSettingsManager.getInstance().getSettings(VideoSettingEntity::class.java)
        if (orientation == 0 || orientation == 180) {
            enableRecordingMp4(entity?.is_open_video_optimize == true)
            needOptimized = entity?.is_open_video_optimize == true
        } else {
            enableRecordingMp4(false)
            needOptimized = false
        }

        isOptimizedVideo = needOptimized
        val rotOrient = DirectionDetectorProvider.getInstance(context).getDirection()

        startRecordingWithParams(listener, ori, rotOrient)
    }

    /**
     * Stores the direction, rotation and listener that saveRecordedVideo reads after the stop. It
     * then sets a watermark turned by the rotation and starts recording at speed 1.0. A non-zero
     * start result is reported with the Java and OS thread ids.
     */
    fun startRecordingWithParams(listener: VideoRecordListener, ori: Int, rotOrient: Int) {
        direction = ori
        rotation = rotOrient
        recordCallback = listener

        val veWaterMarkParam = WatermarkHelper.createWatermarkParam(CameraFrameCache.getWatermark(), 720, 20.0f, 750.0f, rotation)
        recorder?.setWaterMark(veWaterMarkParam)

        recorder?.startRecording(1.0f) {
            FuLog.d(TAG, "startRecord done, ret:$it")
            if (it != 0) {
                val startException = Throwable("startRecord fail, ret:" + it + ", java thread id:" + Thread.currentThread().id + " os thread id:" + Process.myTid())
                CrashReporter.report(startException)
            }
        }
        // Set straight away, without waiting for the asynchronous start result, so stopRecording
        // accepts a stop even if the start failed.
        isRecording = true
    }

    /**
     * A second call is ignored because of the isRecording guard. Once the recorder stops, the
     * segments are joined on the "concat" background thread, and exactly one of these follows: the
     * result callback, onVideoPathInvalid or onRecordFailed.
     */
    fun stopRecording(hasTooShortError: Boolean) {
        if (!isRecording) {
            return
        }
        isRecording = false
        recorder?.setClientState(1)
        recorder?.stopRecording {
            AsyncExecutor.execute(Runnable {
                try {
                    val cutFrameTime = recorder?.getSegmentFrameTimeUS() ?: 0L
                    // A too-short recording still produces a result, with empty paths, and no
                    // fragment is deleted.
                    if (hasTooShortError) {
                        saveRecordedVideo("", "", rotation, direction, cutFrameTime)
                    } else {
                        val paths = getSegmentPaths()
                        // Index 0 is the video and index 1 is the audio, as returned by
                        // getSegmentPaths.
                        videoPath = paths?.get(0)
                        val videoMp3Path = paths?.get(1)

                        // The frame time is in microseconds, so 800000 is 800 ms. For example,
                        // 650000 deletes the last fragment and reports onRecordFailed.
                        if (!StringUtils2.isEmpty(videoPath) && cutFrameTime > 800000) { //超过800ms
                            // A missing file only reports onVideoPathInvalid. The fragment is kept
                            // here, unlike in the short-recording case.
                            if (!CommonFileUtils.isFileExist(videoPath)) {
                                cameraStateListener.onVideoPathInvalid()
                                FuLog.e(TAG, "get mEncoderStopEventLsn vedioPath is not valid")
                                return@Runnable
                            }
                            saveRecordedVideo(videoPath!!, videoMp3Path!!, rotation, direction, cutFrameTime)

                            CoreReporter.onVideoRecorded(FuCore.getCore().getAppVersion())
                        } else {
                            recorder?.deleteLastFragment()
                            cameraStateListener.onRecordFailed()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while the segments are joined or saved is handled like a
                    // too-short clip: the fragment is deleted and the failure is reported.
                    recorder?.deleteLastFragment()
                    cameraStateListener.onRecordFailed()
                    FuLog.e(TAG, "concat video failed, msg:${e.message}")
                }
            }, "concat")
        }
    }


    /**
     * Resume GL thread state
     */
    fun resumeEngine() {
        recorder?.resume()
    }

    /**
     * Reports front when no recorder exists yet.
     */
    fun isFrontCamera(): Boolean {
        return if (recorder != null) {
            recorder!!.isFrontCamera()
        } else true
    }

    /**
     * Builds the result from the values captured when recording started, and isOptimizedVideo is
     * read at save time.
     */
    private fun saveRecordedVideo(videoPath: String, videoMp3Path: String,
                                  rotation: Int, direction: Int, cutFrameTime: Long) {
        val lastReCord = VideoRecordResult(videoPath, videoMp3Path)
        lastReCord.setPhoneDirection(direction)
        lastReCord.setOrigDegree(rotation)
        // Converts microseconds to milliseconds, so 1250000 becomes 1250.
        lastReCord.setVideoDuration((cutFrameTime / 1000).toInt())
        lastReCord.setOptimizedVideo(isOptimizedVideo)
        recordCallback?.onEvent(lastReCord)
    }

    /**
     * Runs only while previewing and only for the back camera. It focuses on the view centre with
     * face detection, and the focus points found are passed to the listener.
     */
    fun focusOnFace() {
        if (!previewing) {
            return
        }

        if (recorder?.isFrontCamera() == true) {
            return
        }
        val displaySize = cameraStateListener.getScreenPoint()
        // A density of 3 is used when the resources or display metrics are null.
        val density: Float = context.getResources()?.getDisplayMetrics()?.density
                ?: 3f
        val supportCameraV2 = SvrDeviceInfo.sCameraInfo.isSupportUsingCameraV2()
        val focusSettings = FocusHelper.createFocusSettings(recorder, previewSize,
                Point(displaySize.x / 2, displaySize.y / 2), displaySize.x, displaySize.y, density, true, false,
                supportCameraV2, object : IVECameraArea.IVECameraFaceFocusPoint {
            override fun focusPoint(x: Float, y: Float) {
                cameraStateListener.focusPoint(x, y)
            }
        })
        // The focus request runs on an AsyncExecutor task instead of on the caller's thread.
        AsyncExecutor.execute(Runnable { recorder?.setFocusWithFaceDetect(focusSettings) }, "setFocusWithFaceDetect")
    }

    @SuppressLint("NewApi")
    fun isFrontFlashSupported(): Boolean {
        frontFlashSupported?.let {
            return it
        }
        // Read only once. Later calls return the cached value.
        frontFlashSupported = PreferenceHelper.getInstance(context).getBoolean(KeyConfigConstants.IS_SUPPORT_FRONT_FLASH)
        return frontFlashSupported ?: false
    }

    /**
     * Stores only the mode. Other callers rebuild the ratio with isRound false, so mode 2 becomes
     * 1:1 for capture size and picture size choices.
     */
    fun setPreviewRadio(mode: Int, isRound: Boolean) {
        previewRadioMode = mode
        val radio = toPreviewRadio(mode, isRound)
        setPreviewRadioOutput(radio)
        recorder?.setPreviewRatio(radio, isHDPreview(), null, context)
    }

    /**
     * Nothing is posted when surfaceView is null. When there is a view, the output size is
     * computed on its thread from the screen width and the listener's height.
     */
    private fun setPreviewRadioOutput(radio: VEPreviewRadio) {
        surfaceView?.post {
            val effectSize = recorderConfig.getOutputSize(radio, CommonScreenUtils.getScreenWidth(), cameraStateListener.getScreenHeight(), true)
            recorder?.changeVideoOutputSize(effectSize.width, effectSize.height)
        }
    }

    /**
     * Round applies only to mode 2. Unknown modes fall back to full.
     */
    private fun toPreviewRadio(mode: Int, isRound: Boolean): VEPreviewRadio {
        return when (mode) {
            0 -> VEPreviewRadio.RADIO_FULL
            1 -> VEPreviewRadio.RADIO_3_4
            2 -> if (isRound) VEPreviewRadio.RADIO_ROUND else VEPreviewRadio.RADIO_1_1
            3 -> VEPreviewRadio.RADIO_9_16
            else -> VEPreviewRadio.RADIO_FULL
        }
    }

    /**
     * 设置对焦
     */
    fun setFocusPoint(viewSize: Point, x: Int, y: Int, density: Float, fromAuto: Boolean, hideIfFailed: Boolean) {
        val hurlyFocus = SvrDeviceInfo.sCameraInfo.isSupportUsingCameraV2()
        // Camera V2 support is passed as the final focus argument.
        val focusSettings = FocusHelper.createFocusSettings(
                recorder, previewSize, viewSize, x, y, density, fromAuto, hideIfFailed, hurlyFocus)
        recorder?.setFocus(focusSettings)
    }

    /**
     * 设置缩放和变焦
     */
    fun startZoom(scale: Float) {
        // The scale is passed through unchanged. setZoom expects a percentage instead.
        recorder?.startZoom(scale)
    }

    fun setZoom(scale: Float, smoothRatio: Int) {
        // For example, setZoom(150, …) zooms by 1.5, and smoothRatio is only stored for reporting.
        recorder?.startZoom(scale / 100f)
        BeautyReport.smoothRatio = smoothRatio
    }

    private fun isHDPreview(): Boolean {
        return SvrDeviceInfo.sCameraInfo.enableHdPreview
    }

    /**
     * Frees the last picture and, if asked, drops the last recorded fragment. It then re-enables
     * texture rendering, returns to idle state 1 and resumes effect audio without clearing it.
     */
    fun releaseCamera(needFlush: Boolean) {
        pictureResult?.release()

        if (needFlush) {
            recorder?.deleteLastFragment()
        }
        recorder?.preventTextureRender(false)
        recorder?.setClientState(1)
        setRenderPaused(false, false)
    }

    /**
     * Stops texture rendering and pauses effect audio. The audio is cleared unless the pause
     * follows a successful recording.
     */
    fun pausePreview(fromRecordSucess: Boolean) {
        //暂停纹理渲染
        recorder?.preventTextureRender(true)
        setRenderPaused(true, !fromRecordSucess)
    }

    /**
     * Resetting the counter makes the first-frame event fire again after the next frames.
     */
    fun onPause() {
        recorder?.onPause()
        firstFrameCount = 0
    }

    fun stopPreview() {
        recorder?.stopPreview()
    }

    /**
     * Pauses the recorder's preview and resets the first-frame counter in the same way as onPause.
     */
    fun pauseEngine() {
        recorder?.pausePreview()
        firstFrameCount = 0
    }

    fun onResume() {
        recorder?.resume()
    }

    fun initOptional() {

    }

    private fun initListener() {}

    fun setMuted(muted: Boolean) {
        recorder?.pauseEffectAudio(muted)
    }

    fun enableSmartBeauty(enable: Boolean) {
        recorder?.enableSmartBeauty(enable)
    }

    fun setSmartBeautyCallback(callback: VERecorder.VESmartBeautyCallback) {
        recorder?.regSmartBeautyCallback(callback)
    }

    fun unRegSmartBeautyCallback() {
        recorder?.unRegSmartBeautyCallback()
    }

    fun regFaceInfoCallback(callback: VERecorder.VEFaceInfoCallback) {
        recorder?.regFaceInfoCallback(callback)
    }

    fun unRegFaceInfoCallback() {
        recorder?.unRegFaceInfoCallback()
    }

    /**
     * Optimized recordings are joined with the app context. Otherwise plain concat() is used. The
     * result is null when no recorder exists.
     */
    fun getSegmentPaths(): Array<String>? {
        return if (isOptimizedVideo) {
            recorder?.concatRecordedSegments(FuCore.getCore().getContext())
        } else {
            recorder?.concat()
        }
    }

    private fun enableRecordingMp4(enable: Boolean) {
        recorder?.enableRecordingMp4(enable)
    }

    fun flushRecorder() {
        recorder?.deleteLastFragment()
    }

    fun sendEffectMsg(msgType: Int, arg1: Long, arg2: Long, arg3: String) {
        recorder?.sendEffectMsg(msgType, arg1, arg2, arg3)
    }

    /**
     * The reference is kept, so a later initCamera reopens this recorder unless the surface is
     * also cleared, as resetSurface does.
     */
    fun releaseRecorder() {
        firstFrameCount = 0
        recorder?.release()
    }

    /**
     * Clearing surfaceView before reopening forces initCamera to build a new CameraService on a
     * fresh surface.
     */
    fun resetSurface() {
        releaseRecorder()
        surfaceView = null
        reopenCamera()
    }

    fun startEngine() {
        recorder?.reopenCameraIfNeeded()
    }

    fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener) {
        recorder?.setPreviewRadioListener(listener)
    }

    /**
     * Same recorder call as onPause, but the first-frame counter is not reset.
     */
    fun stopEngine() {
        recorder?.onPause()
    }

    /**
     * Inverts paused into the resume flag. For example, setRenderPaused(true, true) calls
     * handleEffectAudio(false, true).
     */
    fun setRenderPaused(paused: Boolean, clear: Boolean) {
        recorder?.handleEffectAudio(!paused, clear)
    }

    /**
     * Releases the recorder but keeps the reference and does not reset firstFrameCount, unlike
     * releaseRecorder.
     */
    fun onDestroy() {
        recorder?.release()
    }

    fun setSubtitle(desText: String) {
        recorder?.setInputText(desText)
    }

    init {
        // Each override changes this helper's fields or passes the event on to the listeners, the
        // stats, the event bus or the time monitors.
        engineCallback = object : EngineCallback {
            // Measures in one-second windows. The first call only opens a window. A call more than
            // 1 s after the window start reports preview fps and detect fps, stores the average
            // cost when frames were counted, and starts a new window without counting its own
            // frame.
            override fun onDetectFinish(detectTimeCost: Long) {
                if (System.currentTimeMillis() - lastFpsTime > 1000) {
                    if (lastFpsTime != 0L) {
                        recorder?.let {
                            CameraStats.getInstance().reportFps("preview_fps", it.getCameraFps().toInt())
                            FuLog.i(TAG, "on preview Frame fps:" + it.getCameraFps().toInt())
                        }
                        CameraStats.getInstance().reportFps("detect_fps", detectFrameCount)
                        FuLog.i(TAG, "on Detect finish fps:$detectFrameCount")
                    }
                    lastFpsTime = System.currentTimeMillis()
                    if (detectFrameCount != 0) {
                        CameraStats.getInstance().setDetectCost((detectTimeSum / detectFrameCount).toInt())
                    }
                    detectFrameCount = 0
                    detectTimeSum = 0L
                } else {
                    detectFrameCount++
                    detectTimeSum += detectTimeCost
                }
            }

            override fun onFrameAvailable() {
                // The first-frame time is set only once, while the shared TimeMonitor value is
                // still 0.
                if (TimeMonitor.firstDrawFrameTime == 0L) {
                    TimeMonitor.firstDrawFrameTime = System.currentTimeMillis()
                    FuLog.i(TAG, "camera first frame visible = " + (TimeMonitor.firstDrawFrameTime - TimeMonitor.appStartTime))
                    TimeMonitor.printTimeLog()
                }
                // Uses the same one-second window scheme as detect fps, but the draw count is
                // logged even when the first window is only being opened.
                if (System.currentTimeMillis() - lastDrawTime > 1000) {
                    if (lastDrawTime != 0L) {
                        CameraStats.getInstance().reportFps("draw_fps", drawFrameCount)
                    }

                    lastDrawTime = System.currentTimeMillis()
                    FuLog.i(TAG, "on draw frame fps:" + drawFrameCount)
                    drawFrameCount = 0
                } else {
                    drawFrameCount++
                }

                // The first frame only counts. The second frame posts the first-frame event. The
                // count then stays at 2 until a pause or release resets it.
                if (firstFrameCount < 1) {
                    firstFrameCount++
                } else if (firstFrameCount == 1) {
                    firstFrameCount++

                    //  发送SurfaceView 已经渲染第一帧数据事件
                    val event = CameraFirstFrameEvent()
                    EventBus.getInstance().post(event)
                }
            }

            // Setting previewing first lets the focusOnFace call at the end pass its guard.
            override fun onPreviewStarted() {
                previewing = true
                cameraStateListener.onPreviewStarted()
                //  发送启动相机事件
                val event = CameraOpenEvent()
                EventBus.getInstance().post(event)
                focusOnFace()
            }

            override fun onCameraOpenSuccess() {
                // The camera init time is kept from the first successful open only.
                if (TimeMonitor.cameraInitTime == 0L) {
                    TimeMonitor.cameraInitTime = System.currentTimeMillis()
                }

                LaunchTimeLog.logMethodBegin("Cute Camera open")
                CameraStats.getInstance().setFrontCamera(recorder?.isFrontCamera() ?: true)
                FuLog.i(TAG, "initCamera succeed")
                reportListener.reportLaunchStatus("success")
                cameraStateListener.onCameraOpened(true)
                // Light-soft mode is enabled only when the device's camera info allows
                // optimization.
                if (SvrDeviceInfo.sCameraInfo.enableCameraOptimize) {
                    recorder?.enableLightSoft()
                }
            }

            override fun onCameraOpenFailed() {
                reportListener.reportLaunchStatus("failed")
                cameraStateListener.onCameraOpened(false)
                FuLog.i(TAG, "initCamera failed")
            }

            // Applies the current isOptimizedVideo choice to the recorder once it reports ready.
            override fun onRecorderReady() {
                enableRecordingMp4(isOptimizedVideo)
                cameraStateListener.onSmartBeautyReady()
            }

            override fun onPreviewSizeChanged(previewSize: VESize) {
                // Reported to the stats as height x width, so 1080x1920 is logged as "1920x1080".
                this@CameraHelper.previewSize = previewSize
                CameraStats.getInstance().setPreviewSize(this@CameraHelper.previewSize.height.toString() + "x" + this@CameraHelper.previewSize.width)
            }

            // The engine supplies the supported sizes. A preview size is chosen for the current
            // ratio, with front or back overrides from device info, and the picture size is then
            // chosen against that preview and the maximum width. Only the picture size is
            // returned.
            override fun selectPictureSize(pictureSizes: List<VESize>, previewSizes: List<VESize>): VESize? {
                val curPreviewSize = recorderConfig.getPreviewSize(toPreviewRadio(previewRadioMode, false))

                val finalPreviewSize = CameraSizeUtil.choosePreviewSize(
                        frontCamera,
                        curPreviewSize.width,
                        curPreviewSize.height,
                        SvrDeviceInfo.sCameraInfo.frontPreviewConfig.enable,
                        SvrDeviceInfo.sCameraInfo.backPreviewConfig.enable,
                        SvrDeviceInfo.sCameraInfo.frontPreviewConfig.width,
                        SvrDeviceInfo.sCameraInfo.frontPreviewConfig.height,
                        SvrDeviceInfo.sCameraInfo.backPreviewConfig.width,
                        SvrDeviceInfo.sCameraInfo.backPreviewConfig.height,
                        previewSizes
                )

                val takePictureMaxSize = recorderConfig.getMaxPictureWidth(true)
                val finalPictureSize = CameraSizeUtil.choosePictureSize(
                        cameraConfig.isHdCapture(),
                        frontCamera,
                        CompatUtils.isHighPerformanceCpu(),
                        SvrDeviceInfo.sCameraInfo.pictureSizeLevel,
                        takePictureMaxSize,
                        pictureSizes,
                        finalPreviewSize
                )
                FuLog.i(TAG, "curPreviewSize:$curPreviewSize, finalPreviewSize:$finalPreviewSize, takePictureMaxSize:$takePictureMaxSize, finalPictureSize:$finalPictureSize")
                return finalPictureSize
            }
        }
    }

    /**
     * Created once per capture. pictureResult inside it refers to the helper's field, so a capture
     * replaces the helper's current picture.
     */
    inner class CaptureCallback(val context: Context, private val startTime: Long, private val isFrontCamera: Boolean, private val shouldRestartPreview: Boolean, val listener: TakePictureListener) : RecorderCallback {

        private var frame: VEFrame? = null

        /**
         * Milliseconds from the capture start to the result being sent, or -1 after a failure.
         */
        var duration: Long = 0

        override fun onFrameCaptured(frame: VEFrame?, i: Int) {
            this.frame = frame
        }

        /**
         * Creates the result at the reported size and sends it before any bitmap exists.
         * onBitmapCaptured fills it later through the pooled-bitmap path.
         */
        override fun onCaptureSize(width: Int, height: Int) {
            val pictureResult = PictureResult(width, height)
            sendCaptureResult(pictureResult)
            this@CameraHelper.pictureResult = pictureResult
        }

        /**
         * With a pooled bitmap the bitmap is attached to the result from onCaptureSize and nothing
         * is sent again. Otherwise a new result is built, filled with the raw frame when one was
         * stored, and sent. Either way the preview is restarted or the effect audio is paused.
         */
        override fun onBitmapCaptured(bitmap: Bitmap, isUseBitmapPool: Boolean) {
            if (isUseBitmapPool) {
                pictureResult?.setBitmap(bitmap)
            } else {
                pictureResult = PictureResult(bitmap.width, bitmap.height)

                frame?.let {
                    if (it.frame != null) {
                        val info = CapturedFrame.FrameInfo(it.width, it.height,
                                it.rotation)
                        // NV21 frames are marked as format 0, and every other format as 1.
                        info.format = when (it.format) {
                            VEFrame.ETEPixelFormat.TEPixFmt_NV21 -> 0
                            else -> 1
                        }
                        info.mirror = false
                        info.buffer = IntBuffer.wrap((it.frame as VEFrame.IntArrayFrame).intArray)
                        pictureResult?.setFrameInfo(info)
                    }
                }

                pictureResult!!.setBitmap(bitmap)
                sendCaptureResult(pictureResult!!)
                if (shouldRestartPreview) {
                    recorder?.preventTextureRender(false)
                }
            }

            // A capture that restarts the preview returns to idle state 1. Otherwise the effect
            // audio stays paused.
            if (shouldRestartPreview) {
                recorder?.setClientState(1)
            } else {
                recorder?.pauseEffectAudio(true)
            }
            listener.onCaptureFinished()
        }

        /**
         * Only the listener is told. Duration -1 marks the failure in the log.
         */
        override fun onCaptureFailed() {
            duration = -1
            val result = CaptureResult(false, duration, null)
            listener.onCaptureFailed()
            FuLog.e(TAG, "onCaptureFail mGenePicDuration = $duration")
        }

        override fun increaseLight() {

        }

        /**
         * Stamps the elapsed time, the camera facing, the last orientation and direction, and
         * ratio info computed from the frame's width and height, then passes the result to the
         * listener.
         */
        private fun sendCaptureResult(captureFrame: CapturedFrame) {
            duration = System.currentTimeMillis() - startTime
            val result = CaptureResult(true, duration, captureFrame)
            result.setFrontCamera(isFrontCamera)
            result.setOrigDegree(DirectionDetectorProvider.getInstance(context).getLastOrientation())
            result.setPhoneDirection(DirectionDetectorProvider.getInstance(context).getDirection())
            result.setRatioInfo(CaptureRatioCalc.calculate(FaceDetectTracker.getRatio(
                    captureFrame.getWidth(),
                    captureFrame.getHeight()),
                    captureFrame.getWidth(),
                    captureFrame.getHeight()))
            listener.onStateChanged(result)
        }
    }

}
