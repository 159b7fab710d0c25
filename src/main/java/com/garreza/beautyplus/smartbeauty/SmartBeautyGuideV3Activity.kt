/*
 * Runs a full-screen face-scan guide for the smart beauty feature on the front camera. The first
 * onResume builds a CameraService with a 3:4 preview and binds a ComposerEffect to the
 * EffectHelper. Effects chosen before that binding are queued and replayed later. The start button
 * (or a retry) turns smart beauty on, gives the recorder to the SmartBeautyPresenter and starts
 * both detection and the RecognitionV3View scan. The presenter then calls back through
 * SmartBeautyContract.View2 to show tips, failure or success; success ends in an effect message
 * and finish(). A second onResume closes the screen instead of resuming it.
 */
package com.garreza.beautyplus.smartbeauty

import android.graphics.Point
import android.graphics.RectF
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.garreza.beautyplus.R
import com.garreza.beautyplus.uimodule.base.FuActivity
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultHandler
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautySourceImpl
import com.lemon.dataprovider.EffectRepository
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.compatibility.CompatUtils
import com.lemon.faceu.common.compatibility.SvrDeviceInfo
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.basic.CameraConfig
import com.lemon.faceu.plugin.camera.basic.CameraStateListener
import com.lemon.faceu.plugin.camera.basic.model.FaceDetectResult
import com.lemon.faceu.plugin.camera.basic.sub.EffectHelper
import com.lemon.faceu.plugin.camera.misc.CameraPreviewMode
import com.lemon.faceu.plugin.effect.composer.ComposerEffect
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeCameraRecorderConfig
import com.lemon.faceu.plugin.camera.CameraParams
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.camera.CameraService
import com.lemon.faceu.plugin.camera.EngineCallback
import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.extension.toPairs
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.render.VERenderSurfaceView

/**
 * Acts as the camera configuration and as the presenter's View2. The camera objects, presenter,
 * source and queued effects are fields shared between the lifecycle methods and the two callback
 * objects below.
 */
class SmartBeautyGuideV3Activity : FuActivity(), CameraConfig, SmartBeautyContract.View2 {


    /**
     * Created in onCreate; it can only apply effects once onEffectServerCreated has given it an
     * effect server.
     */
    private var effectHelper: EffectHelper? = null
    private var cameraServer: CameraRecorder? = null

    private var gpuContainer: RelativeLayout? = null
    private var startRecognitionView: View? = null
    private var startRecognitionButton: Button? = null
    private var recognitionFailureStub: ViewStub? = null
    private var openCameraFailureStub: ViewStub? = null
    private var recognitionFailureLayout: FrameLayout? = null

    private var openCameraFailureLayout: FrameLayout? = null
    private var recognitionConfig: SmartBeautyResultHandler? = null
    /**
     * Set on the first onResume; any later onResume sees it and finishes the activity.
     */
    private var hasResumed: Boolean = false

    var currentValue = 0
        private set
    val minValue = 50
    val maxValue = 100

    /**
     * effectType is the message type for both sendEffectMsg calls. effectId (0) is sent when
     * detection starts, and effectParam (1) is sent after the success animation.
     */
    private var effectId = 0L
    private val effectParam = 1L
    private val effectType = 24

    private var smartBeautyHelper: SmartBeautyPresenter? = null
    private var recognitionModel: SmartBeautySourceImpl? = null
    /**
     * Decides whether onEffectSelected applies an effect at once or queues it in pendingEffects.
     */
    private var effectBound = false
    private var rootView: View? = null

    /**
     * Keyed by detailType, so a later queued effect with the same detailType replaces the earlier
     * one.
     */
    private var pendingEffects = SparseArray<IEffectInfo>()

    override fun handleEvent(presenter: SmartBeautyContract.Presenter?) {
    }

    private val cameraCallback = object : CameraStateListener {
        override fun onCameraOpened(success: Boolean) {
            log("onCameraInited success:$success")
        }

        fun onCameraReleased() {
        }

        // Wraps the recorder in a ComposerEffect and hands it to effectHelper, which then applies
        // effects through it. Setting effectBound lets later onEffectSelected calls apply
        // directly.
        override fun onEffectServerCreated(cameraServer: CameraRecorder) {

            //设置特效工具的server
            val effectServer = ComposerEffect(cameraServer)
            effectHelper?.setEffectServer(effectServer)
            effectServer.bindEffectUtil(CommonEffectUtil)
            effectBound = true

            //如果有滤镜没有生效
            uiHandler.postDelayed({
                // Half a second after binding, this re-applies every effect queued while
                // effectBound was false.
                if (pendingEffects.size() > 0) {
                    for (pair in pendingEffects.toPairs()) {
                        effectHelper?.applyEffect(pair.second)
                    }
                }
            }, 500)

        }

        fun onFlashModeChanged(enabled: Boolean) {

        }

        override fun onCameraSwitched(frontCamera: Boolean) {
        }

        // Uses the root view's height once it is laid out; a null root or a height of 0 falls back
        // to the full screen height.
        override fun getScreenHeight(): Int {
            var height = rootView?.height ?: 0
            if (height <= 0) {
                height = CommonScreenUtils.getFullScreenHeight()
            }
            return height
        }

        // Only a null gpuContainer falls back to the screen size. A container that exists but is
        // not yet laid out gives 0 for that side.
        override fun getScreenPoint(): Point {
            return Point(
                gpuContainer?.width
                    ?: CommonScreenUtils.getScreenWidth(), gpuContainer?.height
                    ?: CommonScreenUtils.getScreenHeight()
            )
        }

        override fun onPreviewStarted() {
        }

        override fun onPreviewStopped() {
        }

        override fun onFaceDetected(faceResult: FaceDetectResult?) {
        }

        override fun onCameraRestart(open: Boolean) {}
        override fun onCaptureStart() {}
        override fun onCaptureEnd() {}
        override fun onRecordStart() {}
        override fun onSmartBeautyReady() {}

        override fun focusPoint(x: Float, y: Float) {
        }

        fun onFirstFrameReceived() {
            log("cameraFirstFrameReceive")
        }

        // Besides returning the view, this registers the presenter as the source's effect
        // listener. It also empties gpuContainer, so each call leaves exactly one new SurfaceView
        // in it.
        override fun getSurfaceView(): SurfaceView {
            recognitionModel?.setEffectListener(smartBeautyHelper)
            return createSurfaceView() as SurfaceView
        }

    }

    private val cameraServerCallback = object : EngineCallback {

        override fun onPreviewSizeChanged(size: VESize) {
        }

        fun onCameraClosed() {
        }

        // Open success and failure are only forwarded to cameraCallback.onCameraOpened, which just
        // logs them.
        override fun onCameraOpenSuccess() {
            cameraCallback.onCameraOpened(true)
        }

        override fun onCameraOpenFailed() {
            cameraCallback.onCameraOpened(false)
        }

        fun onCameraDisconnected() {
        }

        override fun selectPictureSize(
            pictureSizeos: List<VESize>,
            previewSizes: List<VESize>
        ): VESize? {
            return null
        }

        fun onRecordDuration(length: Long) {

        }

        override fun onFrameAvailable() {

        }

        override fun onRecorderReady() {}
        override fun onDetectFinish(detectTimeCost: Long) {}
        override fun onPreviewStarted() {}

    }

    private fun initViews(rootView: FrameLayout) {
        val screenWidth = CommonScreenUtils.getScreenWidth()
        // The preview area is sized 3:4 to match RADIO_3_4. For example, a screen 1080 wide gives
        // a container 1080 by 1440.
        val screenHeight = (screenWidth * 4f / 3).toInt()

        this.rootView = rootView

        gpuContainer = rootView.findViewById(R.id.rl_activity_gpuimage_container)
        startRecognitionView = rootView.findViewById(R.id.rl_start_recognition)
        startRecognitionButton = rootView.findViewById(R.id.btn_start_recognition)
        recognitionFailureStub = rootView.findViewById(R.id.vs_recognition_failure)
        openCameraFailureStub = rootView.findViewById(R.id.vs_open_camera_failure)

        val params = gpuContainer?.layoutParams
        params?.width = screenWidth
        params?.height = screenHeight

        val v3 = findViewById<RecognitionV3View>(R.id.rvv_v3)

        // The result handler is built once: later draws return early, and draws before the scan
        // view has a rect with a non-zero left edge are skipped. It gets the container's size and
        // that rect, and it throws if gpuContainer is missing.
        v3.setDrawFinishLsn(object : DrawFinishListener {
            override fun onDrawFinished() {
                if (recognitionConfig != null) {
                    return
                }
                if (findViewById<RecognitionV3View>(R.id.rvv_v3).getRecognitionRect().left != 0) {
                    recognitionConfig = SmartBeautyResultHandler(
                        applicationContext,
                        gpuContainer?.width ?: throw NullPointerException(),
                        gpuContainer?.height ?: throw NullPointerException(),
                        findViewById<RecognitionV3View>(R.id.rvv_v3).getRecognitionRect()
                    )
                    // The presenter receives the detector only from here, so it has no detector
                    // until the scan view has drawn its rect.
                    smartBeautyHelper?.setDetector(recognitionConfig)
                }
            }
        })
    }


    /**
     * Consumes the back key so the scan cannot be left that way; the user leaves through finish()
     * paths. Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)

    }

    override fun getLayoutId() = R.layout.activity_smart_beauty_guide_v3

    /**
     * Order matters: initViews finds startRecognitionButton, which setupStartButton in init() then
     * wires up.
     */
    override fun initContent(rootView: FrameLayout?, bundle: Bundle?) {
        if (rootView == null) {
            throw NullPointerException()
        }

        initViews(rootView)
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        setupStartButton()
        recognitionModel = SmartBeautySourceImpl()
        // The presenter is given this activity as its View2 and the source created just above.
        smartBeautyHelper = SmartBeautyPresenter(this, recognitionModel ?: throw NullPointerException())
        smartBeautyHelper?.bindContext(this)
    }

    /**
     * Hides the start panel, shows the scan view and starts the first pass with userSelect false,
     * so effect 1000 is looked up and applied.
     */
    private fun setupStartButton() {
        startRecognitionButton?.setOnClickListener {
            startRecognitionView?.visibility = View.GONE
            findViewById<RecognitionV3View>(R.id.rvv_v3).visibility = View.VISIBLE
            applySmartBeauty(false)

        }
    }

    /**
     * The three error tips set the scan view to STATE_SCAN_ERROR, and the keep-stable tip sets
     * STATE_SCAN_RIGHT. The close-camera and one-more-person tips change only the tip mode and
     * leave the scan state as it is.
     */
    override fun showNoFaceTip() {
        findViewById<RecognitionV3View>(R.id.rvv_v3).setScanState(findViewById<RecognitionV3View>(R.id.rvv_v3).STATE_SCAN_ERROR)
        findViewById<RecognitionV3View>(R.id.rvv_v3).setTipMode(FaceScanMode.MODE_TIP_NO_FACE)

    }


    override fun showMoveFaceTip() {
        findViewById<RecognitionV3View>(R.id.rvv_v3).setScanState(findViewById<RecognitionV3View>(R.id.rvv_v3).STATE_SCAN_ERROR)
        findViewById<RecognitionV3View>(R.id.rvv_v3).setTipMode(FaceScanMode.MODE_TIP_MOVE_FACE)

    }

    override fun showAdjustFaceTip() {
        findViewById<RecognitionV3View>(R.id.rvv_v3).setScanState(findViewById<RecognitionV3View>(R.id.rvv_v3).STATE_SCAN_ERROR)
        findViewById<RecognitionV3View>(R.id.rvv_v3).setTipMode(FaceScanMode.MODE_ADJUST_FACE)

    }

    override fun showKeepStableTip() {
        findViewById<RecognitionV3View>(R.id.rvv_v3).setScanState(findViewById<RecognitionV3View>(R.id.rvv_v3).STATE_SCAN_RIGHT)
        findViewById<RecognitionV3View>(R.id.rvv_v3).setTipMode(FaceScanMode.MODE_KEEP_STABLE)

    }

    override fun showCloseCameraTip() {
        findViewById<RecognitionV3View>(R.id.rvv_v3).setTipMode(FaceScanMode.MODE_CLOSE_CAMERA)

    }

    override fun showOneMorePeopleTip() {
        findViewById<RecognitionV3View>(R.id.rvv_v3).setTipMode(FaceScanMode.MODE_ONE_MORE_PERSON)

    }

    /**
     * Once bound, a null effect is ignored. Before binding, the effect goes into pendingEffects
     * and a null argument throws at the !! check.
     */
    override fun onEffectSelected(iEffectInfo: IEffectInfo?) {
        if (effectBound) {
            iEffectInfo?.let {
                effectHelper?.applyEffect(iEffectInfo)
            }
        } else {
            log("effectHelper has not bind cameraService")
            pendingEffects.put(iEffectInfo!!.detailType, iEffectInfo)
        }
    }

    /**
     * The failure layout is inflated and wired only on the first failure and reused after that.
     * Every call stops the scan view and shows the layout.
     */
    override fun showRecognitionFailure() {
        if (recognitionFailureLayout == null) {
            recognitionFailureLayout = recognitionFailureStub?.inflate() as FrameLayout
            recognitionFailureLayout?.findViewById<Button>(R.id.btn_retry_recognition)?.setOnClickListener {
                recognitionFailureLayout?.visibility = View.GONE
                // Retry passes userSelect true, which starts detection again without looking up
                // and re-applying effect 1000.
                applySmartBeauty(true)
            }
            recognitionFailureLayout?.findViewById<TextView>(R.id.tv_ignore)?.setOnClickListener {
                finish()
                smartBeautyHelper?.completeRecognition()
                // Choosing to ignore finishes the screen, completes the presenter and reports
                // status "1"; success reports "0".
                SmartBeautyReporter.reportStatus("1")
            }
        }

        findViewById<RecognitionV3View>(R.id.rvv_v3).stop()
        recognitionFailureLayout?.visibility = View.VISIBLE

    }

    /**
     * The presenter is completed and "0" is reported at once. The destroy animation starts 2 s
     * later, and its listener is set before that so it is in place when the animation ends.
     */
    override fun onRecognitionSuccess() {
        uiHandler.postDelayed({
            findViewById<RecognitionV3View>(R.id.rvv_v3).startDestroyAnimation()
        }, 2000)
        findViewById<RecognitionV3View>(R.id.rvv_v3).setDestroyFinishLsn(object : ScanListener {
            // After the animation the tip text is shown and the effect message with effectParam is
            // sent. The screen closes 1.5 s later.
            override fun onDestroyFinish() {
                var textView = findViewById<TextView>(R.id.tv_tips)
                textView.visibility = View.VISIBLE
                cameraServer?.sendEffectMsg(effectType, effectParam, 0, "")
                uiHandler.postDelayed({
                    finish()
                }, 1500)
            }

        })
        smartBeautyHelper?.completeRecognition()
        SmartBeautyReporter.reportStatus("0")

    }

    /**
     * The layout is inflated on the first call only; its ignore action finishes the screen. Each
     * call stops the scan and hides the start panel, so no scan can be started.
     */
    override fun showOpenCameraFailure() {
        if (openCameraFailureLayout == null) {
            openCameraFailureLayout = openCameraFailureStub?.inflate() as FrameLayout
            openCameraFailureLayout?.findViewById<TextView>(R.id.tv_open_camere_failure_ignore)?.setOnClickListener {
                finish()
            }
        }
        findViewById<RecognitionV3View>(R.id.rvv_v3).stop()
        startRecognitionView?.visibility = View.GONE
    }

    override fun hideRecognition() {
    }

    override fun showCompleted() {
    }

    override fun hideFailure() {
    }

    override fun onFaceRectChanged(realMarkInof: RectF?) {
    }

    fun getPreviewMode(): CameraPreviewMode = CameraPreviewMode.WideScreen

    fun isRecordMode() = false

    /**
     * Lifecycle
     */

    override fun onPause() {
        // Pauses detection in the presenter before the camera.
        super.onPause()
        smartBeautyHelper?.pause()
        cameraServer?.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Returning from the background closes the guide instead of restarting the camera.
        if (hasResumed) {
            finish()
            return
        }

        hasResumed = true

        if (cameraServer == null) {
            // Building the VERenderSurfaceView calls cameraCallback.getSurfaceView(), which
            // creates the preview view in gpuContainer and registers the effect listener.
            cameraServer = CameraService(VeCameraRecorderConfig(), cameraServerCallback,
                this, getExternalFilesDir(null)!!.absolutePath,
                VERenderSurfaceView(CommonScreenUtils.getScreenWidth(),
                    CommonScreenUtils.getScreenHeight(), cameraCallback.getSurfaceView()))

            //1.init
            cameraServer?.setPreviewRatio(VEPreviewRadio.RADIO_3_4, isHDPreview(), null, this)

            //2.设置相机参数
            val builder = CameraParams.CameraParamsBuilder()
            // Front camera with 3:4 preview. Camera2, surface texture and ZSL follow device
            // support, HD capture is off on low-end devices, and CPU mode follows CompatUtils.
            builder.previewRadio(VEPreviewRadio.RADIO_3_4)
                .hdPreview(isHDPreview())
                .frontCamera(true)
                .useCameraV2(SvrDeviceInfo.sCameraInfo.isSupportUsingCameraV2())
                .useSurfaceTexture(SvrDeviceInfo.sCameraInfo.isSupportSurfaceTexture())
                .hdCapture(!SvrDeviceInfo.sPerformanceInfo.isLowDevice)
                .zsl(SvrDeviceInfo.sCameraInfo.isSupportZsl(true))
                .highPerformanceCpu(CompatUtils.isHighPerformanceCpu())
            val cameraParams = builder.build()

            cameraServer?.initCamera(cameraParams)

            // Called by hand once params are set, so the effect server is bound before
            // the preview starts below.
            cameraCallback.onEffectServerCreated(cameraServer!!)

        } else {
            cameraServer!!.resume()
        }
        cameraServer?.resume()
        cameraServer?.preventTextureRender(false)
        cameraServer?.resume()
    }

    override fun onDestroy() {
        // When finishing, finish() has already released the camera, so release here covers only
        // destruction without finish().
        if (!isFinishing) {
            cameraServer?.release()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setTheme(R.style.AppCompatFullScreenTheme)

        super.onCreate(savedInstanceState)
        // The EffectHelper is created here, in onCreate, so it exists before onResume can bind an
        // effect server to it.
        initCameraHelper()
    }

    /**
     * Device flag used both in setPreviewRatio and in the camera parameters, so the two stay
     * consistent.
     */
    fun isHDPreview() = SvrDeviceInfo.sCameraInfo.enableHdPreview


    /**
     * With userSelect false, smart beauty is enabled, the recorder handed over, the effect applied
     * and the message sent only if effect 1000 is found. If it is missing, detection and the scan
     * still start. With true, the lookup is skipped. Both paths keep the screen on during the
     * scan.
     */
    private fun applySmartBeauty(userSelect: Boolean) {
        if (!userSelect) {
            EffectRepository.getInstance().effectInfoFinder.getEffectById(1000)?.let {
                cameraServer?.enableSmartBeauty(true)
                smartBeautyHelper?.setRecorder(cameraServer)
                effectHelper?.applyEffect(it)
                cameraServer?.sendEffectMsg(this.effectType, effectId, 0, "")
            }
        } else {
            cameraServer?.enableSmartBeauty(true)
            smartBeautyHelper?.setRecorder(cameraServer)
            cameraServer?.sendEffectMsg(this.effectType, effectId, 0, "")
        }
        smartBeautyHelper?.startDetection()
        findViewById<RecognitionV3View>(R.id.rvv_v3).startScan()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 关闭当前页面
     */
    override fun finish() {
        // Every path that leaves the guide goes through here, so the camera is released and the
        // fade transition is used each time.
        super.finish()
        overridePendingTransition(R.anim.fadein, R.anim.anim_activity_fadeout)
        cameraServer?.release()
    }

    /**
     * 初始化cameraHelper
     */
    private fun initCameraHelper() {
        effectHelper = EffectHelper()
        effectHelper!!.initWithContext(this)
    }

    /**
     * 创建surfaceView
     */
    private fun createSurfaceView(): View {
        // Index 0 places the preview under any views added to the container later; it fills the
        // container in both directions.
        gpuContainer?.removeAllViews()
        val container = SurfaceView(this)
        gpuContainer?.addView(container, 0,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        return container
    }

    /**
     * UTILITY
     */
    private fun log(msg: String) {
        // Logs at error level under the "SmartBeauty" tag.
        FuLog.e("SmartBeauty", msg)
    }
}
