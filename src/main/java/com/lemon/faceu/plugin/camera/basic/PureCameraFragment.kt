/*
 * Hosts a camera preview inside a container view, drives a CameraHelper for camera and recorder
 * work and an EffectHelper plus EffectComposer for effects, and passes camera events on to a host
 * FragmentCallback. onCreate builds both helpers and registers event bus listeners. onCreateView
 * finds the layers and wires the touch and gesture listeners. The surface callback creates the
 * SurfaceView when asked, receives the effect server and reapplies the default effects to it.
 * Touches are turned into normalized coordinates by normalizeTouchPoint before they reach the
 * composer, and updateLayout sets previewMode, which changes both that mapping and where the focus
 * animation is drawn.
 */
package com.lemon.faceu.plugin.camera.basic

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.garreza.beautyplus.libcamera.R
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.garreza.beautyplus.uimodule.widget.CameraFocusView
import com.lemon.dataprovider.DefaultEffectManager
import com.lemon.dataprovider.EffectRepository
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.compatibility.CompatUtils
import com.lemon.faceu.common.compatibility.SvrDeviceInfo
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.CameraFirstFrameEvent
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.effect.composer.EffectComposer
import com.lemon.faceu.plugin.engine.camera.composer.ComposerHelper
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.plugin.engine.task.TaskManager
import com.lemon.faceu.plugin.camera.basic.model.CaptureConfig
import com.lemon.faceu.plugin.camera.basic.model.FaceDetectResult
import com.lemon.faceu.plugin.camera.basic.model.PreviewFrameHelper
import com.lemon.faceu.plugin.camera.basic.sub.VideoRecordListener
import com.lemon.faceu.plugin.camera.basic.sub.CameraHelper
import com.lemon.faceu.plugin.camera.basic.sub.CameraReporter
import com.lemon.faceu.plugin.camera.basic.sub.EffectHelper
import com.lemon.faceu.plugin.camera.basic.sub.TakePictureListener
import com.lemon.faceu.plugin.camera.basic.sub.composer.CurrentEffectCallback
import com.lemon.faceu.plugin.camera.basic.sub.task.CameraTask
import com.lemon.faceu.plugin.camera.basic.sub.task.CameraTaskManager
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.VeEffectTask
import com.lemon.faceu.plugin.camera.frag.EffectTouchReportHelper
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper
import com.lemon.faceu.plugin.camera.misc.CameraPreviewMode
import com.lemon.faceu.plugin.camera.misc.GestureBgLayout
import com.lemon.faceu.plugin.camera.toucheffect.TouchableEffectBgLayout
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.event.Event
import com.lemon.faceu.sdk.event.EventListener
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.StringUtils2
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VETouchPointer

/**
 * The host reaches the camera only through the CameraConfig and BasicCameraPlugin methods here,
 * and most of them delegate straight to cameraController or cameraSubController; both are set in
 * onCreate and many calls dereference them with !!, so calling those methods earlier throws.
 */
class PureCameraFragment : Fragment(), CameraConfig, BasicCameraPlugin {

    private var rootLayout: RelativeLayout? = null
    private var cameraContainer: ViewGroup? = null
    private var touchEffectBgLayout: TouchableEffectBgLayout? = null
    private var gestureBgLayout: GestureBgLayout? = null
    private var containerLayoutParams: RelativeLayout.LayoutParams? = null
    private var gestureListener: GestureBgLayout.GestureListener? = null
    private var focusView: CameraFocusView? = null
    private var cameraController: CameraHelper? = null
    private var cameraSubController: EffectHelper? = null
    /**
     * Set by setFragmentCallback; every use is a safe call, so events that arrive before it is set
     * are dropped.
     */
    private var fragmentCallback: FragmentCallback? = null
    /**
     * Stays null until onEffectServerCreated, so touch and gesture events that arrive earlier are
     * ignored through the safe calls.
     */
    private var effectManager: EffectComposer? = null
    /**
     * Read each time the wrapper installed in onSmartBeautyReady fires, so a listener set after
     * that point is still called.
     */
    private var previewRadioListener: VERecorder.VEPreviewRadioListener? = null
    /**
     * True after onResumeFragment and false after onPreviewStartedState; updateLayoutIfVisible
     * acts only while it is true.
     */
    private var fragmentVisible = false
    private var touchEffectActive = false
    /**
     * Created with each new SurfaceView in initPreviewView and drawn above it; onResume shows the
     * last frame in it and the first-frame event hides it.
     */
    private var previewImageView: ImageView? = null

    val TAG = "PureCameraFragment"

    /**
     * Stays -1 until updateLayout. Modes 1 and 2 count as wide screen in getPreviewMode; modes 0
     * and 2 have their own branches in normalizeTouchPoint, and -1 takes the plain ratio mapping.
     */
    private var previewMode = -1
    private var statsReporter = CameraReporter()
    private val touchReportHelper = EffectTouchReportHelper("normal")
    /**
     * Posts focus animations and touch-layer changes to the main looper, so view work runs there
     * whatever thread calls in.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Resource id of the last detail type 15 effect applied; its tips are shown again only when
     * the id changes. It starts at -2, and effect type 15 sets it to -1.
     */
    private var lastResourceId = -2L

    /**
     * Registered in onCreateView for "ReqResetCameraAllEvent" and removed in onDestroy; it undoes
     * the render pause set in onPause.
     */
    private val resetCameraAllListener = object : EventListener {
        override fun onEvent(event: Event): Boolean {
            cameraController!!.setRenderPaused(false, false)
            return false
        }
    }

    /**
     * onCreate queues these tasks only when a device id is already known, so this listener queues
     * them once the id changes. The effect repository is requested again only when TaskManager
     * accepts the new VeEffectTask.
     */
    private val deviceIdChangeListener = object : EventListener {
        override fun onEvent(event: Event?): Boolean {
            if (TaskManager.getInstance().addTask(VeEffectTask())) {
                EffectRepository.getInstance().request()
            }
            CameraTaskManager.getInstance().addTask(CameraTask())
            return false
        }
    }

    /**
     * On the first-frame event, hides the last-frame image that onResume put over the preview.
     */
    private val cameraResetListener = object : EventListener {
        override fun onEvent(event: Event?): Boolean {
            PreviewFrameHelper.hideLastFrame(previewImageView)
            return false
        }
    }

    /**
     * Passed to CameraHelper in initControllers; through it the camera reports its state and asks
     * the fragment for views and sizes.
     */
    private val surfaceCallback = object : CameraStateListener {

        // Each call reads cameraView, which clears the container and builds a new SurfaceView and
        // image view, so earlier surfaces are removed.
        override fun getSurfaceView(): SurfaceView {
            return cameraView as SurfaceView
        }

        override fun onCameraOpened(open: Boolean) {
            if (open) {
                // Requires the container to exist with RelativeLayout params; the cast does not
                // accept null.
                val layoutParams = cameraContainer?.layoutParams as RelativeLayout.LayoutParams
                // Reports the viewport at x 0 and the container's top margin, so the effect
                // viewport follows the container's size and position.
                updateSize(0, layoutParams.topMargin, layoutParams.width, layoutParams.height)
            }
            fragmentCallback?.onCameraOpened(open)
            effectManager?.let {
                // Installs a new CurrentEffectCallback on the composer, with the repository's
                // default filter info as its provider.
                it.setListener(CurrentEffectCallback(it,
                        CurrentEffectCallback.EffectProvider { EffectRepository.getInstance().getDefaultFilterInfo() }))
                // The new composer holds no effect: the default and picked effects, applied while
                // there was none (the built-in ones as they are unzipped), are applied to it again.
                DefaultEffectManager.getInstance().defaultEffects?.let { DefaultEffectManager.getInstance().updateDefaultEffects(it) }
            }
        }

        override fun onCameraRestart(open: Boolean) {
            // Reopens the camera before the host is told of the restart.
            cameraController?.reopenCamera()
            fragmentCallback?.onCameraRestart(open)
        }

        override fun onPreviewStarted() {
            fragmentCallback?.onPreviewStarted()

        }

        override fun onCaptureStart() {
            fragmentCallback?.onCaptureStart()

        }

        override fun onCaptureEnd() {
            fragmentCallback?.onCaptureEnd()

        }

        override fun onRecordStart() {
            fragmentCallback?.onRecordStart()

        }

        override fun onFaceDetected(faceResult: FaceDetectResult?) {
            // Requires cameraController to be set, since a null result would throw here.
            val front = isFrontCamera!!

            // The focus animation is drawn only for the back camera; for the front camera this
            // method does nothing.
            if (!front && focusView != null) {
                // Skips the call before the container has been measured, since there would be no
                // size to place the point in.
                if (cameraContainer!!.width <= 0) {
                    return
                }
                val canvasWidth = cameraContainer!!.width
                val canvasHeight = cameraContainer!!.height
                var targetPoint: Point
                if (faceResult != null && faceResult.faceCount > 0) {
                    val point = Point(faceResult.faceRect.centerX(), faceResult.faceRect.centerY())

                    // Scale the face center from detection size to the view size
                    val scale = canvasWidth.toFloat() / faceResult.width
                    // For example, with a container 1080 wide and a detection frame 720 wide,
                    // scale is 1.5, so a face center at (300, 400) maps to (450, 600).
                    targetPoint = Point((point.x * scale).toInt(), (point.y * scale).toInt())
                } else {
                    // With no face, the animation goes to the container center, e.g. (540, 960)
                    // for a 1080 x 1920 container.
                    targetPoint = Point()
                    targetPoint.x = canvasWidth / 2
                    targetPoint.y = canvasHeight / 2
                }

                // In mode 2 the point moves down by the host's bottom offset, or by 0 when there
                // is no callback.
                if (previewMode == 2) {
                    val offset = fragmentCallback?.getBottomOffset() ?: 0
                    targetPoint = Point(targetPoint.x, targetPoint.y + offset)
                }

                // Copied into a val so that the posted lambda reads a fixed point.
                val finalPoint = targetPoint

                uiHandler.post {
                    focusView?.startFocusAnim(finalPoint.x.toFloat(), finalPoint.y.toFloat())
                }
                return
            }
        }

        override fun getScreenHeight(): Int {
            // The root height is 0 before layout, so the full-screen height is used until then.
            val rootHeight = rootLayout?.height ?: 0
            return if (rootHeight > 0) rootHeight else CommonScreenUtils.getFullScreenHeight()
        }

        override fun onEffectServerCreated(cameraServer: CameraRecorder) {
            // Replaces any earlier composer with one built on the new recorder.
            effectManager = ComposerHelper.createEffectServer(cameraServer)
            effectManager?.let {
                // Hands the composer to the effect helper, which requires cameraSubController to
                // be set already.
                cameraSubController!!.setEffectServer(it)
                it.bindEffectUtil(CommonEffectUtil)
                it.setListener(CurrentEffectCallback(it,
                        CurrentEffectCallback.EffectProvider { EffectRepository.getInstance().getDefaultFilterInfo() }))
                // The new composer holds no effect: the default and picked effects, applied while
                // there was none (the built-in ones as they are unzipped), are applied to it again.
                DefaultEffectManager.getInstance().defaultEffects?.let { DefaultEffectManager.getInstance().updateDefaultEffects(it) }
            }
        }

        override fun onSmartBeautyReady() {
            if (null != cameraController) {
                // The wrapper reads previewRadioListener at call time instead of capturing it.
                cameraController!!.setPreviewRadioListener(object : VERecorder.VEPreviewRadioListener {
                    override fun onInfo(radio: VEPreviewRadio?, state: Int) {
                        previewRadioListener?.onInfo(radio, state)
                    }
                })
            }

            fragmentCallback?.onSmartBeautyReady()
        }

        override fun getScreenPoint(): Point {
            // Falls back to screen size only when the container is null; a container that is not
            // yet measured gives 0 for each side.
            return Point(cameraContainer?.width
                    ?: CommonScreenUtils.getScreenWidth(), cameraContainer?.height
                    ?: CommonScreenUtils.getScreenHeight())
        }

        override fun focusPoint(cCx: Float, cCy: Float) {
            // Posted so the animation starts on the main looper.
            uiHandler.post {
                focusView?.startFocusAnim(cCx, cCy)
            }
        }

        private fun onFocusChanged(focused: Boolean) {
        }
    }

    /**
     * Also called by onFocusTouchReport, which passes view-local event coordinates.
     */
    private val multiTouchListener = object : TouchableEffectBgLayout.MultiTouchListener {
        override fun onTouchEnd(rawX: Float, rawY: Float) {
            // Ignores touches that come before onCreateView has found the layers.
            if (gestureBgLayout == null) {
                return
            }
            FuLog.d(TAG, "onTouchEnd")
            val coord = normalizeTouchPoint(rawX, rawY)
            // Sends the normalized tap to the effect helper, then records a click report.
            cameraSubController!!.onTouch(coord.first, coord.second)
            touchReportHelper.reportClick()
        }

        override fun onMultiTouch(pointerCount: Int, pointerId: IntArray, eventType: IntArray, pointerX: FloatArray, pointerY: FloatArray, pointerPressure: FloatArray, pointerSize: FloatArray, time: Long) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initControllers()
        // Sets capture mode 1 only when no user, server or local setting exists.
        if (!HqTakePictureHelper.hasUserSetting() && !HqTakePictureHelper.hasServerSetting() && !HqTakePictureHelper.hasLocalSetting()) {
            HqTakePictureHelper.setCaptureMode(1)
        }
        val deviceId = FuCore.getCore().deviceId
        // An empty id means the tasks wait for deviceIdChangeListener.
        if (deviceId.isNotEmpty()) {
            TaskManager.getInstance().addTask(VeEffectTask())
            CameraTaskManager.getInstance().addTask(CameraTask())
        }
        // Both listeners are removed in onDestroy.
        EventBus.getInstance().addListener("DeviceIDChangeEvent", deviceIdChangeListener)
        EventBus.getInstance().addListener(CameraFirstFrameEvent.ID, cameraResetListener)
    }

    private fun initControllers() {
        // Needs the fragment attached, since activity is dereferenced with !!.
        cameraController = CameraHelper(activity!!, this, statsReporter, surfaceCallback)
        cameraController!!.start()
        cameraSubController = EffectHelper()
        cameraSubController!!.initWithContext(activity!!)
    }

    override fun setEffectEnabled(disable: Boolean) {
        cameraSubController?.setEffectEnabled(disable)
    }

    fun getLayoutId(): Int {
        return R.layout.layout_basic_camera_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, containView: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment manager adds the returned view.
        val view = inflater.inflate(getLayoutId(), containView, false)
        getPreviewMode()
        rootLayout = view.findViewById(R.id.rl_camera_fragment_root)
        cameraContainer = view.findViewById(R.id.camera_container)
        touchEffectBgLayout = view.findViewById(R.id.rl_touch_effect_background)
        gestureBgLayout = view.findViewById(R.id.rl_empty_background)
        focusView = view.findViewById(R.id.iv_focus_anim_view)
        // Restores layout params stored by an earlier updateLayout, so a recreated view keeps the
        // last preview layout.
        if (null != containerLayoutParams) {
            cameraContainer?.layoutParams = containerLayoutParams
        }
        touchEffectBgLayout!!.setOnMultiTouchListener(multiTouchListener)
        // Translates gestures on the touch layer into composer calls, each with
        // normalizeTouchPoint coordinates.
        touchEffectBgLayout!!.setOuterGestureLsn(object : TouchableEffectBgLayout.OuterGestureListener {
            // Baseline for incremental scaling; onScaleEnd sets it back to 1 so the next pinch
            // starts over.
            private var lastScale: Float = 1.0f
            private var lastEvent: MotionEvent? = null
            override fun onDown(e: MotionEvent?): Boolean {
                FuLog.d(TAG, "onDown e ${e?.x} ${e?.y}")
                FuLog.d(TAG, "onDown bg ${this@PureCameraFragment.touchEffectBgLayout?.width} ${this@PureCameraFragment.touchEffectBgLayout?.height}")
                e?.let {
                    val coord = normalizeTouchPoint(it.x, it.y)
                    FuLog.d(TAG, "onDown final pos ${coord.first} ${coord.second}")
                    // A down event is sent with first argument 0 and last argument 2; up uses 2
                    // and 2, and a single tap uses 2 and 0.
                    this@PureCameraFragment.effectManager?.onTouchParam(0, coord.first, coord.second, 2)
                }
                return false
            }

            override fun onUp(event: MotionEvent?): Boolean {
                FuLog.d(TAG, "onUp")
                event?.let {
                    val coord = normalizeTouchPoint(it.x, it.y)
                    this@PureCameraFragment.effectManager?.onTouchParam(2, coord.first, coord.second, 2)
                }

                return false
            }

            override fun onSingleTap(e: MotionEvent?): Boolean {
                FuLog.d(TAG, "onSingleTap")
                e?.let {
                    // The host gets the raw event before the composer gets the normalized point.
                    this@PureCameraFragment.fragmentCallback?.onSingleTap(it)
                    val coord = normalizeTouchPoint(it.x, it.y)
                    this@PureCameraFragment.effectManager?.onTouchParam(2, coord.first, coord.second, 0)
                }
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                FuLog.d(TAG, "onScroll dx  = ${distanceX} dy = ${distanceY}")
                e2?.let {
                    val currentPoint = normalizeTouchPoint(it.x, it.y)
                    // The scroll distance goes through the same mapping as a point.
                    val movePoint = normalizeTouchPoint(distanceX, distanceY)
                    this@PureCameraFragment.effectManager?.onScaleGesture(currentPoint.first, currentPoint.second,
                            movePoint.first, movePoint.second, 1.0f)
                }
                return true
            }

            override fun onScale(scaleFactor: Float): Boolean {
                FuLog.d(TAG, "onScale ${scaleFactor}")
                // The effect expects the change since the last callback, not the total factor
                val scale = scaleFactor / lastScale
                // For example, callbacks with factors 1.2 and then 1.5 send 1.2 and then 1.25.
                this@PureCameraFragment.effectManager?.onDragStart(scale, 3.0f)
                lastScale = scaleFactor
                return true
            }

            override fun onScaleEnd(f: Float): Boolean {
                FuLog.d(TAG, "onScaleEnd ${f}")
                // Sends the last step, then sets the baseline back to 1.
                val scale = f / lastScale
                this@PureCameraFragment.effectManager?.onDragStart(scale, 3.0f)
                lastScale = 1.0f
                return true
            }

            override fun onRotation(rotation: Float): Boolean {
                // The sign of the rotation is inverted before it is passed on.
                val rotateRad = -rotation
                this@PureCameraFragment.effectManager?.onDragEnd(rotateRad, 6.0f)
                FuLog.d(TAG, "onRotation ${rotation}")
                return true
            }

            override fun onRotationEnd(f: Float): Boolean {
                val rotateRad = -f
                this@PureCameraFragment.effectManager?.onDragEnd(rotateRad, 6.0f)
                FuLog.d(TAG, "onRotationEnd ${f}")
                return false
            }

            override fun onTouchPointer(pointer: VETouchPointer?, e: MotionEvent?) {
                if (pointer != null && e != null) {
                    val coord = normalizeTouchPoint(e.x, e.y)
                    // The pointer's coordinates are replaced with normalized ones before the
                    // composer sees it.
                    pointer.setX(coord.first)
                    pointer.setY(coord.second)
                    effectManager?.onTouch(pointer, e.pointerCount)
                }
            }

        })
        // Applies a listener given to setGestureLsn before the view existed.
        if (null != gestureListener) {
            gestureBgLayout!!.setGestureLsn(gestureListener)
        }
        gestureBgLayout?.setGestureLsn(gestureListener)
        // Removed in onDestroy.
        EventBus.getInstance().addListener("ReqResetCameraAllEvent", resetCameraAllListener)
        return view
    }

    // Maps a point on the touch layer to the effect's normalized coordinates for the current preview mode
    fun normalizeTouchPoint(x: Float, y: Float): Pair<Float, Float> {
        // Falls back to 1 for each side when the touch layer is null, so the division still runs.
        val viewHeight = touchEffectBgLayout?.height?.toFloat() ?: 1f
        val viewWidth = touchEffectBgLayout?.width?.toFloat() ?: 1f
        if (previewMode == 0) {
            // Mode 0 treats the preview as 9:16 at the view's height. With height 1920 and width
            // 1200, scaledWidth is 1080 and x 600 maps to (600 - 60) / 1080 = 0.5.
            val scaledWidth = 9 * viewHeight / 16.0f
            return Pair((x + (scaledWidth - (this.touchEffectBgLayout?.width?.toFloat() ?: 1f)) / 2.0f) / scaledWidth,
                    y / viewHeight)
        } else if (previewMode == 2) {
            // In mode 2, 64 dp is taken off y and both axes are divided by the width. With width
            // 1080 and density 3, y 732 maps to (732 - 192) / 1080 = 0.5.
            return Pair(x / viewWidth, (y - CommonScreenUtils.dpToPx(64.0f)) / viewWidth)
        } else {
            // All other modes, including -1, give plain ratios of the layer size.
            return Pair(x / viewWidth, y / viewHeight)
        }
    }

    override fun setGestureLsn(mGestureLsn: GestureBgLayout.GestureListener) {
        // Stored so that onCreateView can apply it when the layer does not exist yet.
        gestureListener = mGestureLsn
        if (null != gestureBgLayout) {
            gestureBgLayout!!.setGestureLsn(mGestureLsn)
        }
    }

    override fun getPreviewMode(): CameraPreviewMode {
        // Only modes 1 and 2 are wide screen; every other value, including the initial -1, is full
        // screen.
        if (1 == previewMode || 2 == previewMode) {
            return if (isHDPreview) CameraPreviewMode.HD_WideScreen else CameraPreviewMode.WideScreen
        }

        return if (isHDPreview) CameraPreviewMode.HD_FullScreen else CameraPreviewMode.FullScreen
    }

    /**
     * Taken from the server-side camera info for the device.
     */
    private val isHDPreview: Boolean
        get() = SvrDeviceInfo.sCameraInfo.enableHdPreview

    override fun onDestroy() {
        super.onDestroy()
        // Removes the three bus listeners registered in onCreate and onCreateView, then releases
        // the camera helper.
        EventBus.getInstance().removeListener("ReqResetCameraAllEvent", resetCameraAllListener)
        EventBus.getInstance().removeListener("DeviceIDChangeEvent", deviceIdChangeListener)
        EventBus.getInstance().removeListener(CameraFirstFrameEvent.ID, cameraResetListener)
        cameraController!!.onDestroy()
    }

    override fun updateLayout(mode: Int, lp: RelativeLayout.LayoutParams, z: Boolean) {
        // Skips the update when the mode and the size and margins are unchanged, except that mode
        // 2 is always reapplied.
        if (previewMode == mode && null != containerLayoutParams && isSameLayoutParams(lp, containerLayoutParams)
                && previewMode != 2) {
            return
        }
        previewMode = mode
        containerLayoutParams = lp
        // The camera and gesture layers share the same params, so touches line up with the
        // preview.
        cameraContainer?.layoutParams = lp
        gestureBgLayout?.layoutParams = lp
        previewMode = mode
        cameraController!!.setPreviewRadio(previewMode, z)
        if (previewMode == 2) {
            // Mode 2 also updates the bottom padding.
            cameraController!!.updatePaddingBottom()
        }
        // Reported as the new effect viewport; updateSize drops non-positive sizes.
        updateSize(0, lp.topMargin, lp.width, lp.height)
    }

    private fun isSameLayoutParams(curParams: RelativeLayout.LayoutParams?, destParams: RelativeLayout.LayoutParams?): Boolean {
        // A null on either side counts as different. Only height, width, top margin and bottom
        // margin are compared.
        return if (curParams == null || destParams == null) {
            false
        } else curParams.height == destParams.height
                && curParams.width == destParams.width
                && curParams.topMargin == destParams.topMargin
                && curParams.bottomMargin == destParams.bottomMargin
    }

    override fun updateLayoutIfVisible(i: Int, lp: RelativeLayout.LayoutParams) {
        // Acts only for value 3, while visible and after the container exists.
        if (i != 3 || !fragmentVisible || null == cameraContainer) {
            return
        }
        cameraContainer?.layoutParams = lp
        updateSize(0, lp.topMargin, lp.width, lp.height)
    }

    fun restoreCamera() {
        // Unpauses rendering, then reopens the camera.
        cameraController!!.setRenderPaused(false, false)
        cameraController!!.reopenCamera()
    }

    override fun onEffectTypeChanged(i: Int) {
        cameraSubController!!.applyEffectType(i)
        // Effect type 15 resets lastResourceId and turns the touch layer off on the main looper.
        if (i == 15) {
            lastResourceId = -1L
            uiHandler.post {
                applyTouchDisabled()
                gestureBgLayout?.setUsingGestureEffect(false)
            }
        }
    }

    override fun onEffectApplied(info: IEffectInfo) {
        // Effects with detail type 22 are ignored entirely, including the touch-report reset.
        if (info.getDetailType() == 22) {
            return
        }
        EffectTouchReportHelper.resetSwitchAction()
        cameraSubController!!.applyEffect(info)
        FuLog.i(TAG, " applyEffect info : " + info.hasAction() + " type:" + info.getDetailType())
        // Only detail type 15 changes touchability and tips.
        if (info.getDetailType() == 15) {
            uiHandler.post {
                EffectTouchReportHelper.setTouchable(info.isTouchable)
                if (info.isTouchable) {
                    touchEffectActive = true
                    applyTouchEnabled()
                    touchReportHelper.setLooksInfo(info.remarkName, info.resourceId)
                } else {
                    touchEffectActive = false
                    applyTouchDisabled()
                }

                // Empty tips or a duration of 0 or less close any tip.
                if (StringUtils2.isEmpty(info.tips) || info.tipsDuration <= 0L) {
                    dismissFragmentCallback()
                } else {
                    // The same resource applied again does not show its tip a second time.
                    if (lastResourceId != info.resourceId) {
                        fragmentCallback?.updateTips(info.tips, info.tipsDuration, true)
                    }
                }
                lastResourceId = info.resourceId
                // Tells the gesture layer whether a gesture-driven effect is in use.
                gestureBgLayout?.setUsingGestureEffect(info.isTouchable)
            }
        }
    }

    private fun dismissFragmentCallback() {
        fragmentCallback?.updateTips(null, 0L, false)
    }

    private fun applyTouchEnabled() {
        touchEffectBgLayout!!.setEnableTouchable(true)
        fragmentCallback?.onTouchableChanged(true)
    }

    /**
     * Turning touch off also closes any tip.
     */
    private fun applyTouchDisabled() {
        touchEffectBgLayout!!.setEnableTouchable(false)
        fragmentCallback?.onTouchableChanged(false)
        dismissFragmentCallback()
    }

    override fun onFocusTouch(event: MotionEvent) {
        // canAutoMetering always returns true, so this branch always runs. The animation uses
        // view-local coordinates, while handleTouchFocus uses raw ones.
        if (canAutoFocus() || canAutoMetering()) {
            focusView!!.startFocusAnim(event.x, event.y)
            handleTouchFocus(event)
        }
    }

    private fun toPreviewPoint(event: MotionEvent): Point {
        val layoutParams = cameraContainer!!.layoutParams as RelativeLayout.LayoutParams
        // Converts screen coordinates by subtracting only the container's top margin; x is used as
        // it is.
        return Point(event.rawX.toInt(), event.rawY.toInt() - layoutParams.topMargin)
    }

    override fun hideGestureLayer() {
        if (null != gestureBgLayout) {
            gestureBgLayout!!.visibility = View.GONE
        }
    }

    override fun showGestureLayer() {
        if (null != gestureBgLayout) {
            gestureBgLayout!!.visibility = View.VISIBLE
        }
    }

    override val cameraSize: Pair<Int, Int>
        get() {
            // Returns the requested layout params, not the measured size; for match_parent these
            // are the negative constants.
            val layoutParams = cameraContainer!!.layoutParams as RelativeLayout.LayoutParams
            return Pair(layoutParams.width, layoutParams.height)
        }

    override fun takePhoto(captureConfig: CaptureConfig, listener: TakePictureListener) {
        cameraController!!.takePhoto(captureConfig, listener)
    }

    override fun onResumeFragment(z: Boolean) {
        // Marks the fragment visible, then reopens the camera, starts and resumes the engine,
        // applies releaseCamera with z and calls onResume, in that order.
        fragmentVisible = true
        cameraController!!.reopenCamera()
        cameraController!!.startEngine()
        cameraController!!.resumeEngine()
        cameraController!!.releaseCamera(z)
        cameraController?.onResume()
    }

    override fun startRecording(callback: VideoRecordListener) {
        cameraController!!.startRecording(callback)
    }

    override fun startRecording(callback: VideoRecordListener, downTime: Int, upTime: Int) {
        cameraController!!.startRecordingWithParams(callback, downTime, upTime)
    }

    override fun setCameraMuted(z: Boolean) {
        cameraController!!.setMuted(z)
    }

    override fun setFragmentCallback(mCallback: FragmentCallback) {
        fragmentCallback = mCallback
    }

    private val cameraView: View
        get() {
            // Reading this property has side effects: every read replaces the container's
            // children.
            val mode = getPreviewMode()
            return initPreviewView(Point(mode.width, mode.height))
        }

    private fun initPreviewView(point: Point): View {
        // Removes the previous surface and image view.
        cameraContainer?.removeAllViews()
        val surfaceView = SurfaceView(context)
        // The surface goes in at index 0 and the image is added after it, so the image is drawn on
        // top.
        cameraContainer?.addView(surfaceView, 0, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        previewImageView = ImageView(context)
        cameraContainer?.addView(previewImageView!!, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        return surfaceView
    }

    override val isCameraReady: Boolean
        get() = cameraController!!.canCapture()

    override fun onPreviewStartedState(fragment: FuFragment?) {
        // Uses pausePreview only when a fragment is given and the device supports preview pause;
        // otherwise it does a full onPause. endPreview is told whether the fragment was null.
        fragmentVisible = false
        if (null == fragment || !CompatUtils.supportsPreviewPause()) {
            cameraController?.onPause()
        } else {
            cameraController?.pausePreview(false)
        }
        cameraController?.endPreview(fragment == null)
    }

    override fun stopPreview() {
        cameraController?.stopPreview()
    }

    override val previewSurface: SurfaceView?
        get() = cameraController?.surfaceView

    override fun switchCamera() {
        if (null != cameraController) {
            // Switches to the side opposite the current camera.
            cameraController!!.switchCamera(!cameraController!!.isFrontCamera())
        }
    }

    private fun canAutoFocus(): Boolean {
        // Needs the controller, its surface and the shared sAutoFocusEnabled flag.
        return null != cameraController && null != cameraController!!.surfaceView && sAutoFocusEnabled
    }

    private fun canAutoMetering(): Boolean = true

    private fun handleTouchFocus(event: MotionEvent) {
        val point = toPreviewPoint(event)
        val width = cameraContainer!!.width
        val height = cameraContainer!!.height
        val context = context
        // Uses a density of 3.0 when no display metrics are available.
        val density = if (null == context || null == context.resources || null == context.resources.displayMetrics) 3.0f else context.resources.displayMetrics.density
        // The back camera gets focus only and reports "touch_auto_focus"; the front camera gets
        // metering only. A back camera with auto focus off does nothing.
        if (canAutoFocus() && !cameraController!!.isFrontCamera()) {
            cameraController!!.setFocusPoint(Point(width, height), point.x, point.y, density, true, false)
            statsReporter.report("touch_auto_focus")
        } else if (canAutoMetering() && cameraController!!.isFrontCamera()) {
            cameraController!!.setFocusPoint(Point(width, height), point.x, point.y, density, false, true)
            statsReporter.report("touch_auto_metring")
        }
    }

    override fun applyDetailValue(selectedPos: Int, value: Long) {
        cameraSubController?.applyDetailValue(selectedPos, value)
    }

    override fun setZoom(f: Float, i: Int) {
        cameraController?.setZoom(f, i)
    }

    override fun resetZoomState() {
        cameraController?.startZoom(0f)
    }

    override fun setFlashOn(z: Boolean) {
        cameraSubController?.setPreviewEnabled(z)
    }

    override fun startZoom(f: Float) {
        cameraController?.startZoom(f)
    }

    override val isFrontCamera: Boolean?
        get() = cameraController?.isFrontCamera()

    fun updateSize(previewX: Int, previewY: Int, previewWidth: Int, previewHeight: Int) {
        // Drops sizes of 0 or less, such as the match_parent constant of -1.
        if (previewWidth > 0 && previewHeight > 0) {
            cameraSubController?.onViewportChanged(previewX, previewY, previewWidth, previewHeight)
        }
    }

    override fun prepareCameraPreview() {
        cameraController!!.reopenCamera()
    }

    override fun startCameraPreview() {
        cameraController!!.startEngine()
    }

    override fun setDetailValue(l: Long, index: Int) {
        cameraSubController!!.setDetailValue(l, index)
    }

    override fun setFlashMode(mode: Boolean) {
        cameraController?.setTorchFlash(mode)
    }

    override val isCameraOpened: Boolean
        get() = cameraController!!.isCaptureReady()

    override val isEffectTouchable: Boolean
        get() = fragmentCallback?.isEffectTouchable() ?: false

    override fun stopRecording() {
        cameraController?.stopRecording(false)
    }

    override fun setPreviewMuted(z: Boolean) {
        cameraController?.setFlashOn(z)
    }

    override fun onPause() {
        super.onPause()
        // Rendering stays paused until restoreCamera or "ReqResetCameraAllEvent" unpauses it.
        cameraController?.setRenderPaused(true, false)
    }

    override fun onResume() {
        super.onResume()
        // Shows the last frame until the first-frame event hides it.
        PreviewFrameHelper.showLastFrame(previewImageView)
    }

    override fun getFlashMode(): Int {
        return cameraController!!.rotation
    }

    override val isZoomSupported: Boolean
        get() = cameraController!!.isFrontFlashSupported()

    override val supportedSizes: Array<String>?
        get() = cameraController?.getSegmentPaths()

    override fun releaseCamera() {
        cameraController?.flushRecorder()
    }

    fun releaseRecorder() {
        cameraController?.releaseRecorder()
    }

    fun resetSurface() {
        cameraController?.resetSurface()
    }

    override fun setPreviewRadioListener(listener: VERecorder.VEPreviewRadioListener) {
        previewRadioListener = listener
    }

    override fun openCamera() {
        cameraController?.startEngine()
    }

    override fun setEffectIntensity(z: Boolean, f: Float) {
        cameraSubController?.setIntensity(z, f)
    }

    override fun setSmoothLevel(f: Float) {
        cameraSubController?.setStrength(f)
    }

    override fun onFocusTouchReport(event: MotionEvent) {
        // Routes a focus touch through the same path as a touch-layer tap, with its report.
        multiTouchListener.onTouchEnd(event.x, event.y)
    }

    override val isPreviewing: Boolean
        get() = cameraController?.previewing ?: false

    override fun showTips(text: String) {
        cameraController?.setSubtitle(text)
    }

    override fun setLengthCallback(lengthCallback: (Int) -> Unit) {
        cameraSubController?.registerTextLengthCallback(lengthCallback)
    }

    override fun onPreviewReady() {}

    /**
     * Shared by every instance. sAutoFocusEnabled gates canAutoFocus, and the config flags can be
     * set only inside this class.
     */
    companion object {
        var sCachedFlag: Boolean? = null
        var sAutoFocusEnabled = true
        var previewConfigFlags = 32
            private set
        var detectConfigFlags = 4610
            private set
        var effectConfigFlags = 17
            private set
        var effectConfigLevel = 3
            private set
    }
}
