/*
 * Wraps one effect-SDK recorder and one camera capture object so that a game can open, switch,
 * zoom, focus and close the camera, and stream its preview into the recorder's render pipeline.
 * Opening registers listeners on the capture, and each open result reaches callers through a
 * self-removing listener on the UI thread. Preview start is coordinated under a lock between
 * caller requests and the recorder's pipeline created and destroyed events, which can arrive in
 * either order. Zoom becomes usable only after the capture reports its zoom ability following a
 * successful open.
 */
package com.garreza.beautyplus.libgame.recorder

import android.content.Context
import android.opengl.EGLContext
import android.text.TextUtils
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.util.randomFileNameWithStuff
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.bef.effectsdk.message.MessageCenter
import com.lemon.faceu.common.metrics.CrashReporter
import com.lemon.faceu.sdk.utils.FuLog
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.listener.NativeInitListener
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECameraCapture
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEPreviewSettings
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.camera.ICameraCapture
import com.ss.android.vesdk.camera.ICameraPreview
import com.ss.android.vesdk.runtime.VERecorderResManager
import com.ss.android.vesdk.runtime.VEResManager
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min

class GameCameraImpl(private val context: Context) : GameCamera {
    companion object {
        private const val TAG = "GameCameraImpl"
    }

    /**
     * Construction reads settings from GameSdkManager.requireGameContext(), so the game context
     * must be set up before this class is instantiated.
     */
    private val appConfig = GameSdkManager.requireGameContext().recordSettings
    private val videoEncodeSettings: VEVideoEncodeSettings = createVideoEncodeSettings(appConfig)
    private val audioEncodeSettings: VEAudioEncodeSettings = VEAudioEncodeSettings.Builder().Build()
    private val previewSettings: VEPreviewSettings =
        VEPreviewSettings.Builder()
            .optFirstFrame(false)
            .disableEffectInternalSetting(true)
            .blockRenderExit(true)
            .build()

    /**
     * Built on first access, which happens in init. Per-segment files go to a "segments" folder
     * under the recorder workspace, named by index (segment 3 becomes 3.mp4 and 3.wav).
     * Concatenated output goes to a "concat" folder under the record directory with a randomized
     * name.
     */
    override val recorder: VERecorder by lazy {
        val recordFolder = GameSdkManager.recordDir.absolutePath
        VERecorder(object : VERecorderResManager(recordFolder) {
            override fun genSegmentVideoPath(segmentIndex: Int): String {
                return VEResManager.getFolder(mWorkspace, "segments") + File.separator + segmentIndex + ".mp4"
            }

            override fun genSegmentAudioPath(segmentIndex: Int): String {
                return VEResManager.getFolder(mWorkspace, "segments") + File.separator + segmentIndex + ".wav"
            }

            // Computed once and cached in mSegmentDirPath; later calls return the cached value.
            override fun getSegmentDirPath(): String {
                if (TextUtils.isEmpty(mSegmentDirPath)) {
                    mSegmentDirPath = "$mWorkspace${File.separator}segments"
                }
                return mSegmentDirPath
            }

            override fun getConcatSegmentVideoPath(): String {
                return VEResManager.getFolder(recordFolder, "concat") + File.separator + "-concat-v".randomFileNameWithStuff() + ".mp4"
            }

            override fun getConcatSegmentAudioPath(): String {
                return VEResManager.getFolder(recordFolder, "concat") + File.separator + "-concat-a".randomFileNameWithStuff() + ".wav"
            }
        }, context.applicationContext)
    }

    /**
     * The factory object serves as the lazy initializer, so the capture instance is created on the
     * first use of cameraCapture.
     */
    private val cameraCaptureDelegate = lazy(CameraCaptureFactory)
    private val cameraCapture: VECameraCapture by cameraCaptureDelegate

    private var cameraOpened = false
    private var lastFrameTimeMs = 0L
    private var frameCount = 0
    /**
     * -1 means no zoom ability has been reported yet; isOpened() depends on this sentinel.
     */
    private var maxZoom = -1f
    private val cameraZoomList = mutableListOf<Int>()
    private var currentZoom = 0.0f
    private var currentCameraType = -1
    /**
     * The next three flags are read and written only under previewLock. pipelineAttached means the
     * capture is currently wired into the recorder, needStartPreview means a caller wants preview,
     * and pipelinesReady means the render pipeline exists.
     */
    private var pipelineAttached = false
    private var needStartPreview = false
    private var pipelinesReady = false
    /**
     * Replaced rather than mutated by changeCamera, so later reads see the most recent facing.
     */
    private var cameraSettings: VECameraSettings =
        createCameraSettings(GameSdkManager.requireGameContext().cameraSettings)
    private val previewLock = Any()
    /**
     * Copy-on-write lists let one-shot listeners remove themselves while forEach is iterating,
     * without a ConcurrentModificationException.
     */
    private val cameraOpenListenerList = CopyOnWriteArrayList<CameraOpenListener>()
    private val nativeInitListeners = CopyOnWriteArrayList<NativeInitListener>()
    private val effectMessageListeners = CopyOnWriteArrayList<MessageCenter.Listener>()

    init {
        recorder.apply {
            enableEffectAmazing(appConfig.enableEffectAmazing)
            try {
                // The recorder starts with no camera; the capture is attached later through
                // startCameraPreview. A failure is reported but swallowed, so construction still
                // completes.
                init(null as ICameraCapture?, videoEncodeSettings, audioEncodeSettings, previewSettings)
            } catch (exception: Throwable) {
                CrashReporter.report(Throwable("game record init failed"))
            }
            setRecorderStateListener(object : VEListener.VERecorderStateExtListener {
                override fun onInfo(infoType: Int, extraInfo: Int, message: String?) {
                    when (infoType) {
                        // render pipeline created
                        1000 -> {
                            onRenderPipelineCreated()
                        }
                        // render pipeline destroyed
                        1001 -> {
                            onRenderPipelineDestroyed()
                        }
                    }
                }

                override fun onNativeInit(ret: Int, errorDesc: String?) {
                    GameLogger.i(TAG, "onNativeInit,ret:$ret,msg:$errorDesc")
                    nativeInitListeners.forEach {
                        it.onNativeInitCallBack(ret)
                    }
                }

                override fun onHardEncoderInit(success: Boolean) {
                    nativeInitListeners.forEach {
                        // Success maps to 1 and failure to 0; the second argument is always 1.
                        it.onNativeInitHardEncoderRetCallback(if (success) 1 else 0, 1)
                    }
                }

                override fun onError(ret: Int, errorDesc: String?) {
                }
            })
            setOnFrameAvailableListener(object : VERecorder.OnFrameAvailableListener {
                // Returning false asks the recorder not to render frames through this callback, so
                // it serves only for fps logging.
                override fun shouldFrameRendered(): Boolean {
                    return false
                }

                override fun OnFrameAvailable(
                    eglContext: EGLContext?,
                    textureId: Int,
                    textureFormat: Int,
                    width: Int,
                    height: Int,
                    timestamp: Long
                ) {
                    // Counts frames until more than 1000 ms have passed since the last log, then
                    // logs the count and resets it. Because lastFrameTimeMs starts at 0, the first
                    // frame logs fps:0 at once.
                    val diff = System.currentTimeMillis() - lastFrameTimeMs
                    if (diff > 1000L) {
                        lastFrameTimeMs = System.currentTimeMillis()
                        FuLog.i(TAG, "on draw frame fps:$frameCount")
                        frameCount = 0
                    } else {
                        frameCount++
                    }
                }
            })
        }
    }

    override fun open(position: Int, cameraOpenListener: CameraOpenListener?) {
        // The one-shot listener is registered before open() so it cannot miss the result.
        addOneShotOpenListener(cameraOpenListener)
        cameraSettings.setCameraFacing(position.toFacingId())
        recorder.setEffectMessageListener(object : MessageCenter.Listener {
            override fun onMessageReceived(type: Int, arg1: Int, arg2: Int, arg3: String?) {
                GameLogger.i(TAG, "receive effect message:$type,arg1:$arg1,arg2:$arg2,arg3:$arg3")
                effectMessageListeners.forEach {
                    it.onMessageReceived(type, arg1, arg2, arg3)
                }
            }
        })
        // The capture must be initialized with settings before its listeners are set and open() is
        // called.
        cameraCapture.init(context.applicationContext, cameraSettings)
        cameraCapture.setCameraStateListener(CameraStateListener(cameraCapture, this, position))
        cameraCapture.setZoomListener(object : VERecorder.VECameraZoomListener {
            override fun enableSmooth(): Boolean = false

            override fun onZoomSupport(
                cameraType: Int,
                support: Boolean,
                zoomSupport: Boolean,
                maxZoom: Float,
                zoomRatios: MutableList<Int>?
            ) {
                // Recording maxZoom together with a non-empty ratio list is what makes isOpened()
                // return true.
                this@GameCameraImpl.maxZoom = maxZoom
                cameraZoomList.clear()
                if (zoomRatios != null) {
                    cameraZoomList.addAll(zoomRatios)
                }
            }

            override fun onChange(type: Int, value: Float, isEnd: Boolean) {
            }
        })
        cameraCapture.open()
    }

    override fun changeCamera(position: Int, cameraOpenListener: CameraOpenListener?) {
        addOneShotOpenListener(cameraOpenListener)
        // Copies the current settings and changes only the facing, then stores the new object so
        // close, release and later switches use it.
        val cameraSettingsBuilder = VECameraSettings.Builder(cameraSettings)
        cameraSettingsBuilder.setCameraFacing(position.toFacingId())
        cameraSettings = cameraSettingsBuilder.build()
        cameraCapture.switchCamera(cameraSettings)
    }

    override fun pausePreview() {
        setEffectAudioOn(false)
        stopPreviewInner()
    }

    override fun resumePreview() {
        setEffectAudioOn(true)
        startPreviewInner()
    }

    /**
     * Listeners are detached and the lists cleared before stopping, so teardown triggers no
     * callbacks. This also drops externally added listeners, which must be re-added after
     * reopening.
     */
    override fun close() {
        GameLogger.i(TAG, "close")
        cameraCapture.setCameraStateListener(null)
        cameraCapture.setZoomListener(null)
        recorder.setEffectMessageListener(null)
        cameraOpenListenerList.clear()
        nativeInitListeners.clear()
        effectMessageListeners.clear()
        stopPreviewInner()
        cameraCapture.close()
        cameraOpened = false
        currentCameraType = -1
    }

    override fun release() {
        // Hands the latest camera settings to the recorder.
        recorder.attachCameraSettings(cameraSettings)
    }

    override fun addCameraStateChangeListener(cameraOpenListener: CameraOpenListener) {
        cameraOpenListenerList.add(cameraOpenListener)
    }

    override fun removeCameraStateChangeListener(cameraOpenListener: CameraOpenListener) {
        cameraOpenListenerList.remove(cameraOpenListener)
    }

    override fun addNativeInitListener(listener: NativeInitListener) {
        // Duplicates are ignored here, unlike addCameraStateChangeListener, which allows them.
        if (!nativeInitListeners.contains(listener)) {
            nativeInitListeners.add(listener)
        }
    }

    override fun removeNativeInitListener(listener: NativeInitListener) {
        nativeInitListeners.remove(listener)
    }

    override fun addEffectListener(listener: MessageCenter.Listener) {
        if (!effectMessageListeners.contains(listener)) {
            effectMessageListeners.add(listener)
        }
    }

    override fun removeEffectListener(listener: MessageCenter.Listener) {
        effectMessageListeners.remove(listener)
    }

    /**
     * percent is a step relative to the current zoom, scaled by maxZoom/1000. For example, with
     * maxZoom 10 and currentZoom 2, percent 100 gives 10/1000*100 + 2 = 3, while percent -500
     * gives -3, which is clamped to 0.
     */
    override fun setZoom(percent: Float) {
        if (!isOpened()) return
        // step relative to the current zoom, clamped to [0, maxZoom]
        currentZoom = min(
            max(
                0f,
                (maxZoom / 1000) * percent + currentZoom
            ), maxZoom
        )
        cameraCapture.startZoom(currentZoom)
    }

    override fun isOpened(): Boolean {
        // Reflects whether zoom data has arrived, not the cameraOpened flag, so it can lag behind
        // a successful open until queryZoomAbility answers.
        return maxZoom != -1f && cameraZoomList.isNotEmpty()
    }

    override fun setFlashOn(flashOn: Boolean) {
        cameraCapture.switchFlashMode(
            if (flashOn) VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_ON
            else VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
        )
    }

    private fun setEffectAudioOn(on: Boolean) {
        if (on) {
            recorder.setEffectBgmEnable(true)
            recorder.pauseEffectAudio(false)
        } else {
            recorder.setEffectBgmEnable(false)
            recorder.pauseEffectAudio(true)
        }
    }

    override fun setFocusAreas(width: Int, height: Int, density: Float, points: FloatArray): Boolean {
        // Only the first x,y pair is used, truncated to Int; the result is true when the capture
        // returns 0.
        if (points.size < 2) return false
        return cameraCapture.focusAtPoint(width, height, density, points[0].toInt(), points[1].toInt()) == 0
    }

    /**
     * If the pipeline is not ready, only the request is recorded and onRenderPipelineCreated
     * starts preview later. If the capture is already attached, preview is resumed directly;
     * otherwise it is attached once.
     */
    private fun startPreviewInner() {
        GameLogger.i(TAG, "startPreviewInner")
        synchronized(previewLock) {
            needStartPreview = true
            if (pipelinesReady) {
                if (pipelineAttached) {
                    cameraCapture.startPreview()
                } else {
                    pipelineAttached = true
                    recorder.startCameraPreview(cameraCapture as ICameraPreview)
                }
            }
        }
    }

    private fun stopPreviewInner() {
        GameLogger.i(TAG, "stopPreviewInner")
        synchronized(previewLock) {
            // Clearing the request keeps a later pipeline creation from restarting preview; the
            // capture stays attached to the pipeline.
            needStartPreview = false
            cameraCapture.stopPreview()
        }
    }

    /**
     * Runs on the recorder's callback; it attaches the capture only if a start was requested, and
     * records whether it did.
     */
    private fun onRenderPipelineCreated() {
        synchronized(previewLock) {
            pipelinesReady = true
            if (needStartPreview) {
                recorder.startCameraPreview(cameraCapture as ICameraPreview)
            }
            pipelineAttached = needStartPreview
        }
    }

    /**
     * Detaches only if attached, so a later start re-attaches through startPreviewInner.
     */
    private fun onRenderPipelineDestroyed() {
        synchronized(previewLock) {
            pipelinesReady = false
            if (pipelineAttached) {
                recorder.stopCameraPreview()
                pipelineAttached = false
            }
        }
    }

    /**
     * Wraps the caller's listener so that it fires at most once, on the first success or failure,
     * then unregisters itself. On success, setZoom(0f) reapplies the current zoom, but only if
     * zoom ability is already known.
     */
    private fun addOneShotOpenListener(cameraOpenListener: CameraOpenListener?) {
        addCameraStateChangeListener(object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                setZoom(0f)
                removeCameraStateChangeListener(this)
                cameraOpenListener?.onOpenSuccess(cameraType)
            }

            override fun onOpenFail(cameraType: Int, errCode: Int, errMsg: String?) {
                removeCameraStateChangeListener(this)
                cameraOpenListener?.onOpenFail(cameraType, errCode, errMsg)
            }
        })
    }

    private object CameraCaptureFactory : () -> VECameraCapture {
        override fun invoke(): VECameraCapture {
            return VECameraCapture()
        }
    }

    /**
     * Bridges capture state to the owning GameCameraImpl. Open results are delivered to listeners on
     * the UI thread.
     */
    class CameraStateListener(
        private val cameraCapture: VECameraCapture,
        private val gameCamera: GameCameraImpl,
        private val position: Int,
    ) :
        VEListener.VECameraStateExtListener {
        /**
         * Filled by onError and reported with the next open failure; it keeps its previous value
         * if no error was reported.
         */
        private var errorCode = 0
        private var errorMsg = ""

        override fun cameraOpenFailed(cameraType: Int) {
            GameLogger.e(
                TAG,
                "cameraOpenFailed,cameraType:$cameraType"
            )
            // State is reset and listeners are notified on the UI thread. Any exception while
            // assembling the report arguments is swallowed so that the listeners still run.
            runOnUIThread {
                gameCamera.cameraOpened = false
                gameCamera.currentCameraType = -1
                try {
                    val args = JSONObject()
                    if (GameSdkManager.isInitialized) {
                        args.put(
                            "app_id",
                            GameSdkManager.requireGameContext().appId
                        )
                        args.put(
                            "device_id",
                            GameSdkManager.requireGameContext().deviceId
                        )
                    }
                    args.put("cameraType", cameraType)

                    val setting = cameraCapture.getCameraSettings()
                    args.put("hwLevel", setting.getHwLevel())
                    args.put("position", position)
                    val result = JSONObject().put("status", -1)
                    if (args.has("duration")) {
                        result.put("duration", args.get("duration"))
                    }
                } catch (t: Throwable) {
                }
                gameCamera.cameraOpenListenerList.forEach {
                    it.onOpenFail(cameraType, errorCode, errorMsg)
                }
            }
        }

        /**
         * Resets zoom and queries zoom ability before notifying listeners, so the one-shot
         * setZoom(0f) applies only if zoom support has already been reported.
         */
        override fun onInfo(infoType: Int, extraInfo: Int, message: String?) {
            runOnUIThread {
                // 2: camera opened, extraInfo carries the camera type
                if (infoType == 2) {
                    gameCamera.cameraOpened = true
                    gameCamera.currentCameraType = extraInfo
                    gameCamera.currentZoom = 0.0f
                    gameCamera.cameraCapture.queryZoomAbility()
                    try {
                        val args = JSONObject()
                        if (GameSdkManager.isInitialized) {
                            args.put(
                                "app_id",
                                GameSdkManager.requireGameContext().appId
                            )
                            args.put(
                                "device_id",
                                GameSdkManager.requireGameContext().deviceId
                            )
                        }
                        args.put("cameraType", gameCamera.currentCameraType)

                        val setting = cameraCapture.getCameraSettings()
                        args.put("hwLevel", setting.getHwLevel())
                        args.put("position", position)
                        val result = JSONObject().put("status", 0)
                        if (args.has("duration")) {
                            result.put("duration", args.get("duration"))
                        }
                    } catch (t: Throwable) {
                    }
                    gameCamera.cameraOpenListenerList.forEach {
                        it.onOpenSuccess(gameCamera.currentCameraType)
                    }
                }
            }
        }

        /**
         * Requests preview; the capture is attached only once the recorder's render pipeline
         * exists.
         */
        override fun cameraOpenSuccess() {
            GameLogger.i(TAG, "cameraOpenSuccess")
            gameCamera.startPreviewInner()
        }

        /**
         * Only stores the error; callers learn of it through the next cameraOpenFailed.
         */
        override fun onError(errno: Int, errmsg: String?) {
            errorCode = errno
            if (errmsg != null) {
                errorMsg = errmsg
            }
        }
    }
}
