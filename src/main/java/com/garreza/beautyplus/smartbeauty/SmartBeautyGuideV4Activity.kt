/*
 * Runs a front-camera face-scan guide: it sizes a 3:4 camera area, opens a camera service, runs
 * presenter-driven face detection and shows the presenter's tips on an overlay, then captures a
 * still image once recognition succeeds. onCreate creates the EffectHelper, initContent binds
 * views and builds the presenter, and onResume creates the CameraService with two listener
 * objects. Those listeners wire a ComposerEffect into the EffectHelper and apply queued effects.
 * Effects chosen before the camera is bound wait in effectInfos until cameraBound turns true.
 * hasStart, set in onPause, makes the next preview start rebind effects and restart detection.
 */
package com.garreza.beautyplus.smartbeauty

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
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

import androidx.core.content.ContextCompat

import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultHandler
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautySourceImpl
import com.garreza.beautyplus.uimodule.base.FuActivity
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2
import com.lemon.dataprovider.EffectRepository
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.compatibility.CompatUtils
import com.lemon.faceu.common.compatibility.SvrDeviceInfo
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.permission.AppSettingsHelper
import com.lemon.ltcommon.reflect.PermissionUtils
import com.lemon.faceu.common.screen.ScreenAdapter
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.basic.CameraConfig
import com.lemon.faceu.plugin.camera.basic.CameraStateListener
import com.lemon.faceu.plugin.camera.basic.model.FaceDetectResult
import com.lemon.faceu.plugin.camera.basic.data.CaptureBitmapHolder
import com.lemon.faceu.plugin.camera.basic.sub.EffectHelper
import com.lemon.faceu.plugin.camera.misc.CameraPreviewMode
import com.lemon.faceu.plugin.camera.CameraParams
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.camera.CameraService
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeCameraRecorderConfig
import com.lemon.faceu.plugin.camera.CameraRecorderConfig
import com.lemon.faceu.plugin.camera.EngineCallback
import com.lemon.faceu.plugin.camera.RecorderCallback
import com.lemon.faceu.plugin.effect.composer.ComposerEffect
import com.lemon.faceu.plugin.file.CameraSizeUtil
import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.extension.toPairs
import com.lm.components.thread.AsyncExecutor
import com.lm.components.utils.NotchScreenUtils
import com.ss.android.ttve.model.VEFrame
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.render.VERenderSurfaceView

import android.widget.ImageView

import kotlin.math.max

/**
 * Acts as the presenter's View2 and as the CameraConfig source; the presenter reports detection
 * progress back through the show/hide overrides below.
 */
class SmartBeautyGuideV4Activity : FuActivity(), CameraConfig, SmartBeautyContract.View2 {
    private var exitDialog: ConfirmDialog2? = null
    private val camera_area by lazy { findViewById<View>(R.id.camera_area) }
    private val exitBtn by lazy { findViewById<View>(R.id.exitBtn) }
    private val skipBtn by lazy { findViewById<View>(R.id.skipBtn) }
    private val rvv_v4 by lazy { findViewById<RecognitionV4View>(R.id.rvv_v4) }
    private val scanResTv by lazy { findViewById<TextView>(R.id.scanResTv) }
    private val scanTipTv by lazy { findViewById<TextView>(R.id.scanTipTv) }
    private val previewIv by lazy { findViewById<ImageView>(R.id.previewIv) }
    private var cameraContainer: RelativeLayout? = null
    private var startRecognitionView: View? = null
    private var startButton: Button? = null
    private var cameraFailureStub: ViewStub? = null
    private var cameraFailureView: FrameLayout? = null

    private var smartBeautyHelper: SmartBeautyResultHandler? = null
    /**
     * Sent with effectDetailType in applyBeautyState's effect messages; it is only assigned here,
     * while defaultEffectId is the value sent once recognition succeeds.
     */
    private var effectId = 0L
    private val defaultEffectId = 1L
    private val effectDetailType = 24
    private var smartBeautyModel: SmartBeautySourceImpl? = null
    private var cameraServer: CameraRecorder? = null
    private var cameraBasicService: EffectHelper? = null
    private var cameraBound = false
    private var presenter: SmartBeautyV4Presenter? = null
    /**
     * Keyed by effect detail type, so a later effect of the same type replaces the queued one;
     * entries are never removed, so they are applied again on each rebind and on success.
     */
    private var effectInfos = SparseArray<IEffectInfo>()
    /**
     * Set by onPause when the scan overlay is visible and only read in onPreviewStarted; nothing
     * shown resets it to false.
     */
    private var hasStart = false
    private var rootView: View? = null
    /**
     * Shared by the CameraService constructor and selectPictureSize so preview and picture sizing
     * follow one strategy.
     */
    private val sizeStrategy: CameraRecorderConfig = VeCameraRecorderConfig()
    /**
     * Matches bindViews, which sizes camera_area to width × 4/3.
     */
    private val previewRadio = VEPreviewRadio.RADIO_3_4

    private val cameraListener = object : CameraStateListener {
        override fun onFaceDetected(faceResult: FaceDetectResult?) {}

        override fun onCameraOpened(isSucc: Boolean) {
            log("onCameraInited success:$isSucc")
        }

        fun onFirstFrameReceived() {
            log("cameraFirstFrameReceive")
        }

        // Besides returning the surface, this hooks the presenter up as the model's effect
        // listener; each call replaces whatever was in the camera container.
        override fun getSurfaceView(): SurfaceView {
            if (smartBeautyModel != null) {
                smartBeautyModel!!.setEffectListener(presenter)
            }
            return createPreviewSurface() as SurfaceView
        }

        override fun onPreviewStarted() {}

        // Falls back to screen size only when the container is null; an unmeasured container still
        // reports 0.
        override fun getScreenPoint(): Point = Point(
            cameraContainer?.width ?: CommonScreenUtils.getScreenWidth(),
            cameraContainer?.height ?: CommonScreenUtils.getScreenHeight()
        )

        // Runs from onResume on first camera creation and again from onPreviewStarted after a
        // resumed scan. The 500 ms delay gives the new effect server time before queued effects
        // are applied; entries of detail type 4 are skipped here but not in onRecognitionSuccess.
        // cameraBound becomes true even when the queue is empty, so later selections apply
        // directly.
        override fun onEffectServerCreated(cameraServer: CameraRecorder) {
            val effectServer = ComposerEffect(cameraServer)
            cameraBasicService?.let {
                it.setEffectServer(effectServer)
            }

            effectServer.bindEffectUtil(CommonEffectUtil)

            uiHandler.postDelayed({
                if (effectInfos.size() > 0) {
                    for (pair in effectInfos.toPairs()) {
                        if (pair.second.getDetailType() == 4) {
                            continue
                        }
                        cameraBasicService?.applyEffect(pair.second)
                    }
                }
                cameraBound = true
            }, 500L)
        }

        override fun onPreviewStopped() {
        }

        fun onCameraOpen() {

        }

        fun onCameraClose() {
        }

        // An unlaid-out root reports 0, so the real screen height is used instead.
        override fun getScreenHeight(): Int {
            var frameHeight = rootView?.height ?: 0
            if (frameHeight <= 0) {
                frameHeight = CommonScreenUtils.getRealScreenHeight()
            }
            return frameHeight
        }

        override fun onCameraSwitched(z: Boolean) {

        }

        override fun focusPoint(x: Float, y: Float) {

        }

        override fun onCameraRestart(open: Boolean) {}
        override fun onCaptureStart() {}
        override fun onCaptureEnd() {}
        override fun onRecordStart() {}
        override fun onSmartBeautyReady() {}
    }

    /**
     * Engine callbacks from the CameraService; open results are forwarded to cameraListener for
     * logging only.
     */
    private val cameraServerListener = object : EngineCallback {
        override fun onRecorderReady() {}
        override fun onDetectFinish(detectTimeCost: Long) {}

        override fun onCameraOpenSuccess() {
            cameraListener.onCameraOpened(true)
        }

        override fun onCameraOpenFailed() {
            cameraListener.onCameraOpened(false)
        }

        override fun onPreviewStarted() {
            // resuming after the scan had already started: rebind the camera and restart detection
            if (hasStart) {
                uiHandler.post {
                    cameraListener.onEffectServerCreated(cameraServer!!)
                    applyBeautyState(false)
                }
            }
            // Undoes the render block that showExitDialog sets, so preview frames are drawn again.
            cameraServer?.preventTextureRender(false)
        }

        fun onFrameTimestamp(l: Long) {
        }

        // Two passes: first a preview size is picked from the requested 3:4 preview size, the
        // device's front/back preview overrides and the camera's preview list; that result is then
        // the reference for choosing the returned picture size, which also depends on HD preview,
        // CPU class and the device's picture size level.
        override fun selectPictureSize(pictureSizes: List<VESize>, previewSizes: List<VESize>): VESize? {
            val requestPreviewSize = sizeStrategy.getPreviewSize(previewRadio)

            var finalVESize = CameraSizeUtil.choosePreviewSize(
                true,
                requestPreviewSize.width, requestPreviewSize.height,
                SvrDeviceInfo.sCameraInfo.frontPreviewConfig.enable,
                SvrDeviceInfo.sCameraInfo.backPreviewConfig.enable,
                SvrDeviceInfo.sCameraInfo.frontPreviewConfig.width,
                SvrDeviceInfo.sCameraInfo.frontPreviewConfig.height,
                SvrDeviceInfo.sCameraInfo.backPreviewConfig.width,
                SvrDeviceInfo.sCameraInfo.backPreviewConfig.height,
                previewSizes
            )

            val commonPictureRadio = sizeStrategy.getMaxPictureWidth(isHDPreview)
            finalVESize = CameraSizeUtil.choosePictureSize(
                isHDPreview,
                true,
                CompatUtils.isHighPerformanceCpu(),
                SvrDeviceInfo.sCameraInfo.pictureSizeLevel,
                commonPictureRadio,
                pictureSizes,
                finalVESize
            )
            return finalVESize
        }

        override fun onFrameAvailable() {
        }

        override fun onPreviewSizeChanged(size: VESize) {
        }

        fun onCameraClosed() {
        }
    }

    /**
     * bindViews must run before init, because bindClickListeners reaches startButton through a
     * safe call and would silently attach nothing while it is still null.
     */
    override fun initContent(layout: FrameLayout?, bundle: Bundle?) {
        bindViews(layout!!)
        init()
        ScreenAdapter.adapt(this)
        FuActivity.onViewReady(this)
    }

    fun getPreviewMode(): CameraPreviewMode {
        return CameraPreviewMode.WideScreen
    }

    fun isRecordMode(): Boolean {
        return false
    }

    /**
     * Read from device info on every access; it drives the preview ratio, camera params and
     * picture size choice.
     */
    val isHDPreview: Boolean
        get() = SvrDeviceInfo.sCameraInfo.enableHdPreview

    private fun init() {
        bindClickListeners()
        smartBeautyModel = SmartBeautySourceImpl()
        // The presenter and the surface callback share this model instance, so the effect listener
        // set in getSurfaceView reaches this presenter.
        presenter = SmartBeautyV4Presenter(this, smartBeautyModel!!)
        presenter?.bindContext(this)
    }

    private fun bindViews(layout: FrameLayout) {
        // The camera area is screen width by 4/3 of it, e.g. 1080 px wide gives 1440 px high.
        val vW = CommonScreenUtils.getScreenWidth()
        val vH = (vW * 4f / 3).toInt()

        rootView = layout
        cameraContainer = layout.findViewById(R.id.rl_activity_gpuimage_container)
        startRecognitionView = layout.findViewById(R.id.rl_start_recognition)
        startButton = layout.findViewById(R.id.btn_start_recognition)
        cameraFailureStub = layout.findViewById(R.id.vs_open_camera_failure)
        var params = camera_area.layoutParams as RelativeLayout.LayoutParams
        params.width = vW
        params.height = vH
        val hasNotch = NotchScreenUtils.hasNotch(applicationContext)

        // With a notch the area starts below half the notch height plus the toolbar height, e.g.
        // 80 px notch and 100 px toolbar give a 140 px top margin.
        val cameraAreaTop = if (hasNotch)
            (NotchScreenUtils.getNotchHeight(applicationContext) / 2 + applicationContext.resources.getDimension(
                R.dimen.main_camera_tool_bar_height
            )).toInt()
        else
            0


        params.topMargin = if (hasNotch) cameraAreaTop else 0
        camera_area.layoutParams = params

        // camera_area_top表示 屏幕里的小标题及退出按钮距离顶部的距离
        val camera_area_top = if (hasNotch)
            max((cameraAreaTop - applicationContext.resources.getDimension(R.dimen.smart_beauty_top_bar_margin_bottom) - applicationContext.resources.getDimension(
                R.dimen.smart_beauty_top_bar_height
            )).toInt(), 0)
        else
            applicationContext.resources.getDimension(R.dimen.smart_beauty_top_bar_margin_top).toInt()

        params = exitBtn.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = camera_area_top
        exitBtn.layoutParams = params

        params = skipBtn.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = camera_area_top
        skipBtn.layoutParams = params

        // Builds the result handler once, on the first draw where the recognition rect has a
        // non-zero left edge; later draws return early, so the detector keeps the container size
        // seen at that moment.
        rvv_v4.setDrawFinishLsn(object : DrawFinishListener {
            override fun onDrawFinished() {
                if (smartBeautyHelper != null) {
                    return
                }
                if (rvv_v4.getRecognitionRect().left != 0) {
                    smartBeautyHelper = SmartBeautyResultHandler(
                        applicationContext,
                        cameraContainer!!.width,
                        cameraContainer!!.height,
                        rvv_v4.getRecognitionRect()
                    )
                    presenter?.setDetector(smartBeautyHelper)
                }
            }
        })
        exitBtn.setOnClickListener { showExitDialog() }

        // A 3 dp shadow with no offset around the result text.
        scanResTv.setShadowLayer(
            CommonScreenUtils.dpToPx(3f).toFloat(), 0f, 0f,
            ContextCompat.getColor(applicationContext, R.color.black_twenty_percent)
        )
    }

    /**
     * Blocks texture rendering while the dialog is up; the dismiss listener lifts the block
     * whether the user confirms, cancels or the dialog is closed from onPause.
     */
    private fun showExitDialog() {
        cameraServer?.preventTextureRender(true)
        // Built once and reused on later taps; confirming stops the overlay, completes
        // recognition, reports status "2" and finishes.
        if (exitDialog == null) {
            exitDialog = ConfirmDialog2(this)
            exitDialog!!.setContent(getString(R.string.smart_beauty_exit_confirm_content))
            exitDialog!!.setTitleText(getString(R.string.smart_beauty_exit_confirm_title))
            exitDialog!!.setOkText(getString(R.string.str_ok))
            exitDialog!!.setCancelText(getString(R.string.str_cancel))
            exitDialog!!.setOkClickListener(
                DialogInterface.OnClickListener { dialog, _ ->
                    rvv_v4.stop()
                    presenter?.completeRecognition()
                    SmartBeautyReporter.reportStatus("2")
                    dialog.dismiss()
                    finish()
                })
            exitDialog!!.setCanceledOnTouchOutside(false)
            exitDialog!!.setCancelClickListener(DismissClickListener)
            exitDialog!!.setOnDismissListener { cameraServer?.preventTextureRender(false) }
        }
        exitDialog?.show()
    }

    override fun useDefaultLayout(): Boolean {
        return false
    }

    /**
     * The back key is consumed, so the screen is left only through the exit, skip or
     * failure-ignore actions.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun bindClickListeners() {
        // Starting hides the intro and skip button and runs detection on the unrecognized path,
        // which applies the beauty effect first.
        startButton?.setOnClickListener {
            startRecognitionView?.visibility = View.GONE
            skipBtn.visibility = View.GONE
            exitBtn.visibility = View.VISIBLE
            applyBeautyState(false)
        }
        skipBtn.setOnClickListener {
            // Disabled right away so repeated taps cannot report status "1" or finish more than
            // once.
            it.isEnabled = false
            presenter?.completeRecognition()
            SmartBeautyReporter.reportStatus("1")
            finish()
        }
    }

    override fun handleEvent(contractPresenter: SmartBeautyContract.Presenter?) {

    }

    /**
     * Text and the recognizing flag are set through uiHandler, while callers set the overlay tip
     * directly before calling this.
     */
    private fun updateScanTip() {
        uiHandler.post {
            scanTipTv.text = FuCore.getCore().context.getString(R.string.tip_move_face)
            rvv_v4.setIsRecognizing(false)
        }
    }

    /**
     * Like the other tips, -1 is passed to setTipString in place of a string resource id.
     */
    override fun showNoFaceTip() {
        rvv_v4.setTipString(-1)
        uiHandler.post {
            scanTipTv.text = FuCore.getCore().context.getString(R.string.tip_no_face)
            rvv_v4.setIsRecognizing(false)
        }
    }

    override fun showAdjustFaceTip() {
        rvv_v4.setTipString(-1)
        updateScanTip()
    }

    override fun hideRecognition() {
        rvv_v4.setTipString(R.string.tip_show_full_face)
        updateScanTip()
    }

    override fun showMoveFaceTip() {
        rvv_v4.setTipString(-1)
        updateScanTip()
    }

    /**
     * The only tip that puts the overlay into recognizing mode; every other tip turns it off.
     */
    override fun showKeepStableTip() {
        rvv_v4.setTipString(-1)
        uiHandler.post {
            scanTipTv.text = FuCore.getCore().context.getString(R.string.tip_keep_stable)
            rvv_v4.setIsRecognizing(true)
        }
    }

    override fun showCompleted() {
        rvv_v4.setTipString(R.string.tip_far_camera)
        updateScanTip()
    }

    override fun showCloseCameraTip() {
        rvv_v4.setTipString(R.string.tip_close_camera)
        updateScanTip()
    }

    override fun showOneMorePeopleTip() {
        rvv_v4.setTipString(R.string.tip_one_more_people)
        updateScanTip()
    }

    /**
     * Before cameraBound, effects wait in effectInfos and are applied by onEffectServerCreated
     * after its delay.
     */
    override fun onEffectSelected(info: IEffectInfo?) {
        if (cameraBound) {
            if (info != null) {
                cameraBasicService?.applyEffect(info)
            }
        } else {
            log("effectHelper has not bind cameraService")
            effectInfos.put(info!!.getDetailType(), info)
        }
    }

    /**
     * Animates 0 to 1 over duration, forwarding each frame to onUpdate and calling onEnd once when
     * the animator ends.
     */
    private fun runAlphaAnimation(
        onUpdate: (ValueAnimator) -> Unit, onEnd: () -> Unit, duration: Long
    ) {
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(AnimationUpdateForwarder(onUpdate))
        animator.addListener(AnimationEndListener(onEnd))
        animator.duration = duration
        animator.start()
    }

    override fun onRecognitionSuccess() {
        // Applies every queued effect, including detail type 4 entries that the bind step skipped.
        if (effectInfos.size() > 0) {
            for (pair in effectInfos.toPairs()) {
                cameraBasicService?.applyEffect(pair.second)
            }
        }
        // Fades tip, overlay and exit button out, e.g. at 25 % progress alpha is 1 − 0.25 = 0.75.
        runAlphaAnimation({
            val value = 1f - (it.animatedValue as Float)
            scanTipTv.alpha = value
            rvv_v4.alpha = value
            exitBtn.alpha = value
        }, NoOpAction, 500L)
        uiHandler.post {
            scanResTv.visibility = View.VISIBLE
            cameraServer?.sendEffectMsg(effectDetailType, defaultEffectId, 0L, "")
        }
        // The capture waits 1000 ms on a background executor, so the fade-out and default effect
        // message come first; completeRecognition and status "0" run immediately, before the
        // picture is taken.
        AsyncExecutor.executeDelayed({
            uiHandler.post { rvv_v4.stop() }
            cameraServer?.let {
                it.takePicture(
                    camera_area.width,
                    camera_area.height,
                    0,
                    true,
                    object : RecorderCallback {
                        override fun onFrameCaptured(frame: VEFrame?, resultType: Int) {
                        }

                        // The camera is paused before the still is shown; the bitmap is also kept
                        // in CaptureBitmapHolder, and the activity finishes when its 500 ms
                        // fade-in ends.
                        override fun onBitmapCaptured(bitmap: Bitmap, recordStart: Boolean) {
                            cameraServer?.onPause()

                            uiHandler.post {
                                previewIv.visibility = View.VISIBLE
                                previewIv.setImageBitmap(bitmap)
                                CaptureBitmapHolder.setBitmap(bitmap)
                                previewIv.alpha = 0f
                                runAlphaAnimation({
                                    previewIv.alpha = it.animatedValue as Float
                                }, { uiHandler.post { finish() } }, 500L
                                )
                            }
                        }

                        // Capture failure and cancel both finish straight away, without a preview.
                        override fun onCaptureFailed() {
                            uiHandler.post { finish() }
                        }

                        override fun onCaptureSize(width: Int, height: Int) {}

                        fun onCaptureCancel() {
                            uiHandler.post { finish() }
                        }

                        override fun increaseLight() {

                        }
                    })
            }
        }, "scan_finish_task", 1000)
        presenter?.completeRecognition()
        SmartBeautyReporter.reportStatus("0")
    }

    override fun showRecognitionFailure() {

    }

    override fun showOpenCameraFailure() {
        // The stub is inflated only once; its ignore button finishes the activity.
        if (cameraFailureView == null) {
            cameraFailureView = cameraFailureStub?.inflate() as FrameLayout

            cameraFailureView?.let {
                val ignoreTextView = it.findViewById<TextView>(R.id.tv_open_camere_failure_ignore)
                ignoreTextView?.setOnClickListener {
                    finish()
                }
            }
        }
        rvv_v4.stop()
        startRecognitionView?.visibility = View.GONE
    }

    override fun hideFailure() {
    }

    override fun onFaceRectChanged(faceRect: RectF?) {
        rvv_v4.updateTransformedLines(faceRect)
    }

    /**
     * The first resume builds the camera: a render surface sized to the screen, the 3:4 ratio,
     * front-camera params with device-specific Camera2, ZSL and CPU flags, then initCamera.
     * onEffectServerCreated is called directly here rather than by the engine. Later resumes only
     * resume the camera and lift the render block.
     */
    override fun onResume() {
        super.onResume()
        if (cameraServer == null) {
            val context: Context = this
            val internalCache: String = applicationContext.filesDir.absolutePath
            val previewFrameView =
                VERenderSurfaceView(CommonScreenUtils.getScreenWidth(), CommonScreenUtils.getScreenHeight(), cameraListener.getSurfaceView())
            cameraServer = CameraService(
                sizeStrategy,
                cameraServerListener,
                context,
                internalCache,
                previewFrameView
            )

            cameraServer!!.setPreviewRatio(previewRadio, isHDPreview, null, context)
            val builder = CameraParams.CameraParamsBuilder()
            builder.previewRadio(previewRadio)
                .hdPreview(isHDPreview)
                .frontCamera(true)
                .useCameraV2(SvrDeviceInfo.sCameraInfo.isSupportUsingCameraV2())
                .zsl(SvrDeviceInfo.sCameraInfo.isSupportZsl(true))
                .highPerformanceCpu(CompatUtils.isHighPerformanceCpu())
            val cameraParams = builder.build()

            cameraServer?.initCamera(cameraParams)
            cameraListener.onEffectServerCreated(cameraServer!!)
        } else {
            cameraServer?.resume()
            cameraServer?.preventTextureRender(false)
        }
    }

    /**
     * Dismissing the dialog fires its dismiss listener, so the render block is lifted just before
     * the camera pauses.
     */
    override fun onPause() {
        super.onPause()
        exitDialog?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
        // A visible overlay means scanning had begun, so onPreviewStarted will rebind and restart
        // detection after resume.
        if (rvv_v4.getVisibility() == View.VISIBLE) {
            hasStart = true
        }
        presenter?.resetDetection()
        cameraServer?.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen and theme are set before super.onCreate so the window is created with them.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setTheme(R.style.AppCompatFullScreenTheme)
        super.onCreate(savedInstanceState)

        // finish() does not return, so initCamera still runs after a failed permission check;
        // storage permission is checked only when state is being restored.
        if (!PermissionUtils.hasPermissions(FuCore.getCore().context, Manifest.permission.CAMERA)) {
            finish()
        } else if (savedInstanceState != null
            && !PermissionUtils.hasPermissions(
                FuCore.getCore().context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            finish()
        }
        initCamera()
    }

    /**
     * The unrecognized path needs effect 1000 from the repository; when it is missing, smart
     * beauty is neither enabled nor attached, yet detection still starts and the overlay is still
     * shown.
     */
    private fun applyBeautyState(isRecognized: Boolean) {
        if (!isRecognized) {
            val beautyEffectInfo =
                EffectRepository.getInstance().getEffectInfoFinder().getEffectById(1000L)
            if (beautyEffectInfo != null) {
                cameraServer?.enableSmartBeauty(true)
                presenter?.attachRecorder(cameraServer)
                cameraBasicService?.applyEffect(beautyEffectInfo)
                cameraServer?.sendEffectMsg(effectDetailType, effectId, 0L, "")
            }
        } else {
            cameraServer?.enableSmartBeauty(true)
            presenter?.attachRecorder(cameraServer)
            cameraServer?.sendEffectMsg(effectDetailType, effectId, 0L, "")
        }
        presenter?.startDetection()

        rvv_v4.show()
        // Keeps the screen on for the rest of the scan; the flag is not cleared here.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Releases the camera and applies the fade transition on every finish path, then re-enables
     * the user guide.
     */
    override fun finish() {
        super.finish()

        cameraServer?.release()
        overridePendingTransition(R.anim.fadein, R.anim.anim_activity_fadeout)
        UserGuideManager.enable()
    }

    /**
     * Release runs only when not finishing, since finish() has already released the camera.
     */
    override fun onDestroy() {
        if (!isFinishing) {
            cameraServer?.release()
        }
        super.onDestroy()
    }

    private fun initCamera() {
        cameraBasicService = EffectHelper()
        cameraBasicService!!.initWithContext(this)
    }

    protected override fun getLayoutId(): Int {
        return R.layout.activity_smart_beauty_guide_v4
    }

    /**
     * The new surface goes in at index 0 with -1 (MATCH_PARENT) in both dimensions, so it fills
     * the container behind any other children.
     */
    private fun createPreviewSurface() : View {
        cameraContainer?.removeAllViews()
        val cameraSurface = SurfaceView(this)
        cameraContainer?.addView(cameraSurface, 0, RelativeLayout.LayoutParams(-1, -1))
        return cameraSurface
    }

    private fun log(msg: String) {
        // Logs at error level under the SmartBeauty tag so these lines show with default log
        // filtering.
        FuLog.e("SmartBeauty", msg)
    }

    /**
     * Passed as the end action when nothing should follow an animation.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Adapts a Kotlin lambda to the animator's per-frame listener.
     */
    private class AnimationUpdateForwarder(
        private val listener: (ValueAnimator) -> Unit
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            listener(animation)
        }
    }

    /**
     * Calls the lambda once the animation ends.
     */
    private class AnimationEndListener(private val listener: () -> Unit) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            listener()
        }
    }

    /**
     * Used as the exit dialog's cancel action; dismissing triggers the render-unblocking dismiss
     * listener.
     */
    private object DismissClickListener :
        android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
