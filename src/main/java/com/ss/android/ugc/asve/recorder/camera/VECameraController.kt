/*
 * Drives one VECameraCapture for a VERecorder: it opens, switches and closes the camera, starts
 * preview, and forwards flash, focus, zoom, body-beauty and preview-ratio requests. The camera is
 * opened on demand through open or, when the camera context enables lifecycle auto mode, from the
 * lifecycle callbacks registered in init. Callbacks from the capture's state and zoom listeners
 * are relayed through runOnUIThread to the copy-on-write listener lists. The open result also
 * resets zoom state and applies any stashed preview ratio. Starting preview is a handshake between
 * startPreview and the render-pipeline callbacks under previewLock, so either side may arrive
 * first.
 */
package com.ss.android.ugc.asve.recorder.camera

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.SparseIntArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.camera.IESCameraInterface.CameraPreviewListener
import com.ss.android.medialib.camera.IESCameraManager.OnFrameRefreshListener
import com.ss.android.medialib.presenter.CameraPreviewSizeInterface
import com.ss.android.ugc.asve.ASLog
import com.ss.android.ugc.asve.context.IASCameraContext
import com.ss.android.ugc.asve.recorder.IRecorder
import com.ss.android.ugc.asve.recorder.camera.widecamera.IWideCamera
import com.ss.android.ugc.asve.recorder.camera.widecamera.WideCameraComponent
import com.ss.android.ugc.lv.util.runOnUIThread
import com.ss.android.ugc.asve.util.toCameraSettings
import com.ss.android.vesdk.VECameraCapture
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEListener.VECameraStateExtListener
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VERecorder.VECameraZoomListener
import com.ss.android.vesdk.VERecorder.VESATZoomListener
import com.ss.android.vesdk.VESize
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.ReplaceWith

class VECameraController constructor(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner?,
    private val veRecorder: VERecorder,
    private val recorder: IRecorder,
    private val cameraContext: IASCameraContext
) : LifecycleObserver, ICameraController, IRenderPipeline {

    /**
     * Set when a lifecycle callback has opened the camera in auto mode and cleared when ON_STOP
     * closes it, so ON_CREATE followed by ON_START opens only once.
     */
    private var autoOpened = false
    private var cameraPreviewSizeInterface: CameraPreviewSizeInterface? = null

    /**
     * True from the open-success info (type 2) until an open failure or realClose; currentValid
     * reports it, and changePreviewRatio stashes requests while it is false.
     */
    internal var cameraOpened = false
    /**
     * Last zoom value sent to the capture by startZoom; relative scaling adds to it, and each open
     * result resets it to 0.
     */
    internal var currentZoom = 0f
    override var enableSmooth = false
    /**
     * needStartPreview records that the camera wants preview, pipelinesReady that the render
     * pipeline exists, and pipelineAttached that veRecorder.startCameraPreview was already called
     * for the current pipeline; all three change only under previewLock.
     */
    private var needStartPreview = false
    private var pipelineAttached = false
    private var pipelinesReady = false
    /**
     * Ratio requested while the camera was not open; it is applied and cleared after the next open
     * success.
     */
    internal var stashPreviewRatio: VEPreviewRadio? = null
    /**
     * Outside SAT zoom listener, kept here because each open success installs a new capture-level
     * SAT listener that forwards to it.
     */
    internal var zatZoomListener: VESATZoomListener? = null
    /**
     * Listener last installed through its setter, remembered so the next call can remove just that
     * one from the list.
     */
    private var lastCameraPreviewListener: CameraPreviewListener? = null
    private var lastFrameRefreshListener: OnFrameRefreshListener? = null

    /**
     * Gesture ratio from the previous scaleCameraByRatio call; zoom follows the difference from
     * it, and scaleEnd or a new open resets it to 0.
     */
    internal var lastRatio = 0.0f
    /**
     * Copy-on-write lists let one-shot listeners remove themselves while forEach is iterating,
     * because iteration walks a snapshot.
     */
    internal val cameraPreviewListenerList = CopyOnWriteArrayList<CameraPreviewListener>()
    internal val frameRefreshListenerList = CopyOnWriteArrayList<OnFrameRefreshListener>()
    internal val cameraOpenListenerList = CopyOnWriteArrayList<CameraOpenListener>()

    /**
     * Fixed preview dimensions reported to the size interface in startPreview; they do not follow
     * changes of preview ratio.
     */
    override val cameraPreviewWH: IntArray = intArrayOf(720, 1280)
    override val cameraPreviewWidth: Int = 720
    override val cameraPreviewHeight: Int = 1280
    /**
     * -1 while no camera is open; otherwise the camera type from the open-success info.
     */
    override var currentCameraType: Int = -1

    /**
     * Guards the preview handshake fields, since cameraOpenSuccess calls startPreview from a
     * capture callback while the pipeline callbacks arrive separately.
     */
    private val previewLock = Object()

    override val useNewRecorder: Boolean = true

    val cameraCapture: VECameraCapture = VECameraCapture()
    /**
     * Several setters rebuild this through a Builder copy; those changes reach the camera only
     * when the settings are later passed to init or switchCamera.
     */
    var cameraSettings: VECameraSettings = cameraContext.toCameraSettings()
        private set

    /**
     * Ordinal of the configured facing, not read from the open camera; the switch and wide-zoom
     * checks compare it with 1.
     */
    override val cameraPosition: Int
        get() = cameraSettings.cameraFacing.ordinal

    override var flashMode: Int = 0

    override fun setDeviceRotation(quaternion: FloatArray, timeStampNano: Double) =
        veRecorder.setDeviceRotation(quaternion, timeStampNano)

    override fun setCameraPreviewSizeInterface(cameraPreviewSizeInterface: CameraPreviewSizeInterface?) {
        this.cameraPreviewSizeInterface = cameraPreviewSizeInterface
    }

    /**
     * When the facing ordinal is 1 it asks the wide-camera component for its back position,
     * otherwise for its front position, then switches to it and returns that index.
     */
    override fun switchFrontRearCamera(): Int {
        val cameraIndex = if (cameraPosition == 1)
            wideCameraComponent.getBackCameraPosition() else
            wideCameraComponent.getFrontCameraPosition()
        changeCamera(cameraIndex, null)
        return cameraIndex
    }

    /**
     * Registers a one-shot listener before switching so the switch's open result reaches the
     * caller; if realClose runs before the result, it clears the list and the caller hears
     * nothing.
     */
    override fun changeCamera(cameraIndex: Int, cameraOpenListener: CameraOpenListener?) {
        addCameraStateChangeListener(object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                removeCameraStateChangeListener(this)
                cameraOpenListener?.onOpenSuccess(cameraType)
            }

            override fun onOpenFail(cameraType: Int, errorCode: Int, info: String?) {
                removeCameraStateChangeListener(this)
                cameraOpenListener?.onOpenFail(cameraType, errorCode, info)
            }
        })
        // Copies the settings with the new facing and a retry count of 2, then stores them so a
        // later reopen uses the same facing.
        val builder = VECameraSettings.Builder(cameraSettings)
        builder.setCameraFacing(cameraIndex.toFacingId())
        builder.setRetryCnt(2)
        cameraSettings = builder.build()
        cameraCapture.switchCamera(cameraSettings)
    }

    override fun setSATZoomListener(zoomListener: VESATZoomListener?) {
        zatZoomListener = zoomListener
        cameraCapture.setSATZoomListener(zoomListener)
    }

    /**
     * Replaces only the listener set through this method; others in frameRefreshListenerList stay.
     * Synchronizing on the list keeps the remove, the add and the remembered value consistent
     * between concurrent callers.
     */
    override fun setOnFirstFrameRefreshListener(onFrameRefreshListener: OnFrameRefreshListener?) {
        synchronized(frameRefreshListenerList) {
            lastFrameRefreshListener?.let { frameRefreshListenerList.remove(it) }

            onFrameRefreshListener?.let { frameRefreshListenerList.add(it) }

            lastFrameRefreshListener = onFrameRefreshListener
        }
    }

    /**
     * Each call sends a new Bundle with one key, so the enable flag and the level are set
     * independently.
     */
    override fun enableBodyBeauty(enable: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("enable_body_beauty", enable)
        cameraCapture.setFeatureParameters(bundle)
    }

    override fun setBodyBeautyLevel(level: Int) {
        val bundle = Bundle()
        bundle.putInt("body_beauty_level", level)
        cameraCapture.setFeatureParameters(bundle)
    }

    override fun currentValid(): Boolean = cameraOpened

    /**
     * Same replace-the-last pattern as the frame listener; the listeners' onPreview runs on info
     * type 0.
     */
    override fun setCameraPreviewListener(cameraPreviewListener: CameraPreviewListener?) {
        synchronized(cameraPreviewListenerList) {
            lastCameraPreviewListener?.let { cameraPreviewListenerList.remove(it) }

            cameraPreviewListener?.let { cameraPreviewListenerList.add(it) }

            lastCameraPreviewListener = cameraPreviewListener
        }
    }

    // Flash toggles between mode 0 and mode 2
    private val FLASH_MODE_SUCCESSORS: SparseIntArray = SparseIntArray(2).apply {
        put(0, 2)
        put(2, 0)
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so any mode other than 0 or 2 advances to 0;
     * e.g. flashMode 2 gives 0 and flashMode 1 also gives 0.
     */
    override val nextFlashMode: Int
        get() = FLASH_MODE_SUCCESSORS.get(flashMode)

    override fun switchFlashMode() {
        switchFlashMode(nextFlashMode)
    }

    /**
     * Records the mode after forwarding it, so nextFlashMode follows the last requested mode, not
     * a value read back from the camera.
     */
    override fun switchFlashMode(flashMode: Int) {
        cameraCapture.switchFlashMode(flashMode.toFlashMode())
        this.flashMode = flashMode
    }

    override fun isTorchSupported(): Boolean {
        return cameraCapture.isTorchSupported
    }

    /**
     * Uses only the first two values as x and y, truncated to Int; fewer than two values return
     * false without touching the camera. A return code of 0 from focusAtPoint maps to true.
     */
    override fun setFocusAreas(width: Int, height: Int, density: Float, points: FloatArray): Boolean {
        if (points.size < 2) {
            return false
        }
        return cameraCapture.focusAtPoint(width, height, density, points[0].toInt(), points[1].toInt()) == 0
    }

    /**
     * Only mode 0 changes anything: it stores settings with fps 0 and retry count 2, which are
     * used at the next init or switch.
     */
    override fun setNextCameraMode(mode: Int) {
        if (mode == 0) {
            val builder = VECameraSettings.Builder(cameraSettings)
            builder.setFps(0)
            builder.setRetryCnt(2)
            cameraSettings = builder.build()
        }
    }

    /**
     * Called from cameraOpenSuccess. If the pipeline is not ready yet it only leaves
     * needStartPreview set, and onRenderPipelineCreated finishes the start.
     */
    internal fun startPreview() {
        cameraPreviewSizeInterface?.previewSize(cameraPreviewWidth, cameraPreviewHeight)

        synchronized(previewLock) {

            needStartPreview = true

            if (pipelinesReady) {

                // An attached pipeline only needs the capture restarted, e.g. after stopPreview; a
                // fresh pipeline must be attached once through the recorder.
                if (pipelineAttached) {

                    cameraCapture.startPreview()
                } else {
                    pipelineAttached = true
                    veRecorder.startCameraPreview(cameraCapture)
                }
            }
        }
    }

    /**
     * Clears the wish for preview but leaves pipelineAttached as it is, so a later startPreview
     * restarts the capture instead of attaching again.
     */
    private fun stopPreview() {
        synchronized(previewLock) {
            needStartPreview = false
            cameraCapture.stopPreview()
        }
    }

    /**
     * Sets the facing on the current settings object in place and initializes the capture. It then
     * installs the caller's one-shot listener, the zoom listener and the state listener before
     * open, so no early callback is missed.
     */
    private fun realOpen(cameraPosition: Int, listener: CameraOpenListener?) {
        cameraSettings.setCameraFacing(cameraPosition.toFacingId())
        cameraCapture.init(context.applicationContext, cameraSettings)

        addCameraStateChangeListener(object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                listener?.onOpenSuccess(cameraType)
                removeCameraStateChangeListener(this)
            }

            override fun onOpenFail(cameraType: Int, errorCode: Int, info: String?) {
                listener?.onOpenFail(cameraType, errorCode, info)
                removeCameraStateChangeListener(this)
            }
        })

        // Zoom callbacks are relayed through runOnUIThread; onZoomSupport stores maxZoom and the
        // ratio list, which canZoom and addZoomListener depend on.
        cameraCapture.setZoomListener(object : VECameraZoomListener{
            override fun onChange(cameraType: Int, zoomValue: Float, stopped: Boolean) {
                    runOnUIThread {
                        zoomListenerList.forEach {
                            it.onChange(cameraType, zoomValue, stopped)
                        }
                    }
            }

            // Read at each query, so a later change of enableSmooth is seen by the capture.
            override fun enableSmooth(): Boolean = enableSmooth

            override fun onZoomSupport(
                cameraType: Int,
                supportZoom: Boolean,
                supportSmooth: Boolean,
                maxZoom: Float,
                ratios: MutableList<Int>?
            ) {
                runOnUIThread {
                    this@VECameraController.maxZoom = maxZoom
                    // Clears before adding so the list holds only the ratios of the camera just
                    // queried; a null list leaves it empty, and canZoom then returns false.
                    cameraZoomList.clear()
                    ratios?.let {
                        cameraZoomList.addAll(it)
                    }
                    zoomListenerList.forEach {
                        it.onZoomSupport(cameraType, supportZoom, supportSmooth, maxZoom, ratios)
                    }
                }

            }
        })

        cameraCapture.setCameraStateListener(object : VECameraStateExtListener {

            // errorCode and errorMsg keep the last onError values and are reported by
            // cameraOpenFailed; if no onError arrived before the failure, the initial values are
            // passed on.
            var errorCode = -9999
            var errorMsg = ""

            // Resets open and zoom state, then tells every open listener, which also lets the
            // one-shot listeners remove themselves.
            override fun cameraOpenFailed(cameraType: Int) {
                runOnUIThread {
                    cameraOpened = false
                    currentCameraType = -1
                    lastRatio = 0f
                    currentZoom = 0f
                    cameraOpenListenerList.forEach {
                        it.onOpenFail(cameraType, errorCode, errorMsg)
                    }
                }

            }

            // infoType 2: camera opened, 0: preview started, 3: first frame
            override fun onInfo(infoType: Int, ext: Int, msg: String?) {
                if (infoType == 2) {
                    Log.e("open camera ", "on thread")
                }
                if (infoType == 0) {
                    Log.e("TECamera preview", "on thread")
                }
                if (infoType == 3) {
                    Log.e("first frame", "on thread")
                }
                runOnUIThread {
                    when (infoType) {
                        0 ->
                            cameraPreviewListenerList.forEach {
                                it.onPreview()
                            }
                        2 -> {
                            // Resets zoom state for the new camera and calls queryZoomAbility,
                            // whose answer arrives in onZoomSupport above; the wide component
                            // learns the type before the listeners are told.
                            cameraOpened = true
                            currentCameraType = ext
                            lastRatio = 0f
                            currentZoom = 0f
                            cameraCapture.queryZoomAbility()
                            wideCameraComponent.onCameraOpenSuccess(currentCameraType)
                            cameraOpenListenerList.forEach {

                                it.onOpenSuccess(currentCameraType)
                            }

                            // A fresh capture-level SAT listener is set on each open because
                            // realClose removes it; it forwards to whatever zatZoomListener holds
                            // at call time.
                            cameraCapture.setSATZoomListener(object : VESATZoomListener {
                                override fun onChange(level: Int, ratio: Float) {
                                    zatZoomListener?.onChange(level, ratio)
                                }
                            })
                            // A ratio requested before the camera opened is applied here, now that
                            // currentValid is true.
                            stashPreviewRatio?.let {
                                changePreviewRatio(it)
                            }

                            stashPreviewRatio = null
                        }
                        3 ->
                            frameRefreshListenerList.forEach {
                                it.onFrameRefresh()
                            }
                    }
                }
            }

            // Only starts preview; open state and listeners are handled by the info callback of
            // type 2.
            override fun cameraOpenSuccess() {
                startPreview()
            }

            override fun onError(ret: Int, msg: String?) {
                errorCode = ret
                msg?.let { errorMsg = it }
            }
        })
        cameraCapture.open()
    }

    override fun updateRotation(fYaw: Float, fPitch: Float, fRoll: Float) {
        veRecorder.updateRotation(fYaw, fPitch, fRoll)
    }

    /**
     * In lifecycle auto mode a manual open throws IllegalAccessError, because the lifecycle
     * callbacks own opening then.
     */
    override fun open(cameraPosition: Int, listener: CameraOpenListener?) {
        if (cameraContext.cameraAutoOpenOrCloseByLifecycle)
            throw IllegalAccessError("自动启停模式下无法手动开启摄像头")
        realOpen(cameraPosition, listener)
    }

    /**
     * Stops preview under the lock, closes the capture and drops its listeners. Clearing
     * cameraOpenListenerList also discards pending one-shot listeners from changeCamera, realOpen
     * or changePreviewRatio.
     */
    private fun realClose() {
        stopPreview()
        cameraCapture.close()
        cameraCapture.setCameraStateListener(null)
        cameraCapture.setZoomListener(null)
        cameraCapture.setSATZoomListener(null)
        cameraOpenListenerList.clear()
        cameraOpened = false
        currentCameraType = -1
    }

    /**
     * Unlike close, release and detach close the camera in either mode.
     */
    override fun release() {
        realClose()
    }

    override fun close() {
        if (cameraContext.cameraAutoOpenOrCloseByLifecycle)
            throw IllegalAccessError("自动启停模式下无法手动关闭摄像头")
        realClose()
    }

    /**
     * ON_CREATE and ON_START both try to open; autoOpened makes the second a no-op, and after
     * ON_STOP the next ON_START opens again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (cameraContext.cameraAutoOpenOrCloseByLifecycle && !autoOpened) {
            autoOpened = true
            realOpen(cameraSettings.cameraFacing.ordinal, null)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (cameraContext.cameraAutoOpenOrCloseByLifecycle && autoOpened) {
            autoOpened = false
            realClose()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onResume() {
        if (cameraContext.cameraAutoOpenOrCloseByLifecycle && !autoOpened) {
            autoOpened = true
            realOpen(cameraSettings.cameraFacing.ordinal, null)
        }
    }

    /**
     * Runs in either mode, but only while a camera is open.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (cameraOpened) {
            realClose()
        }
    }


    override fun addCameraStateChangeListener(cameraOpenListener: CameraOpenListener) {
        cameraOpenListenerList.add(cameraOpenListener)
    }

    override fun removeCameraStateChangeListener(cameraOpenListener: CameraOpenListener) {
        cameraOpenListenerList.remove(cameraOpenListener)
    }


    @Deprecated(message = "兼容IESCameraManager", replaceWith = ReplaceWith(""))
    override fun attach() {
    }

    override fun detach() {
        realClose()
    }

    /**
     * As with setNextCameraMode, the stored settings reach the camera only on a later init or
     * switch.
     */
    override fun setEnableAntiShake(toState: Boolean) {
        val builder = VECameraSettings.Builder(cameraSettings)
        builder.setCameraAntiShake(toState)
        builder.setRetryCnt(2)
        cameraSettings = builder.build()
    }

    /**
     * Passes the FOV array to action when the capture delivers it.
     */
    override fun getFOV(action: (FloatArray) -> Unit) {
        cameraCapture.getFOV {
            action(it)
        }
    }

    /**
     * If startPreview ran before the pipeline existed, the deferred attach happens here; otherwise
     * pipelineAttached stays false so that startPreview attaches later.
     */
    override fun onRenderPipelineCreated() {
        synchronized(previewLock) {
            pipelinesReady = true

            if (needStartPreview) {
                veRecorder.startCameraPreview(cameraCapture)
            }

            pipelineAttached = needStartPreview
        }
    }

    /**
     * Detaches the recorder preview only if it was attached; needStartPreview is kept, so a new
     * pipeline reattaches on creation.
     */
    override fun onRenderPipelineDestroyed() {
        synchronized(previewLock) {

            pipelinesReady = false

            if (pipelineAttached) {
                veRecorder.stopCameraPreview()
                pipelineAttached = false
            }
        }
    }

    internal val zoomListenerList: MutableList<ICameraZoomListener> = mutableListOf()
    /**
     * A listener added after zoom support is known gets an immediate onZoomSupport with the cached
     * values and support reported as true; a camera type of 0 or less skips this replay.
     */
    override fun addZoomListener(zoomListener: ICameraZoomListener) {
        runOnUIThread {
            zoomListenerList.add(zoomListener)
            if (maxZoom > 0 && currentCameraType > 0 && cameraOpened) {
                zoomListener.onZoomSupport(
                    currentCameraType,
                    true,
                    enableSmooth,
                    maxZoom, cameraZoomList
                )
            }
        }
    }

    override fun removeZoomListener(zoomListener: ICameraZoomListener) {
        runOnUIThread {
            zoomListenerList.remove(zoomListener)
        }
    }

    override var maxZoom: Float = -1f
    override val cameraZoomList: MutableList<Int> = mutableListOf()
    /**
     * Clamps the value to 0..maxZoom, then rejects values outside the wide component's bounds for
     * this facing without changing currentZoom. E.g. maxZoom 10 and zoom 12 become 10, which is
     * sent only if the wide maximum is at least 10.
     */
    override fun startZoom(zoom: Float): Boolean {
        if (!canZoom()) {
            return false
        }
        ASLog.logI("ZOOM startZoom newZoom = $zoom, currentZoom = $currentZoom")
        var newZoom = zoom
        newZoom = Math.min(maxZoom, newZoom)
        newZoom = Math.max(newZoom, 0f)
        val wideCameraMaxZoom: Float = wideCameraComponent.getMaxZoom(maxZoom, cameraPosition)
        val wideCameraMinZoom: Float = wideCameraComponent.getMinZoom(0f, cameraPosition)
        if (newZoom < wideCameraMinZoom || newZoom > wideCameraMaxZoom) {
            return false
        }
        cameraCapture.startZoom(newZoom)
        currentZoom = newZoom
        return true
    }

    /**
     * Defaults to allowing wide mode; when wide mode is not allowed, canZoomInWideMode does not
     * consult the wide component.
     */
    private var isWideCameraModeAllow = true
    /**
     * Created on first use, with this controller passed in.
     */
    override val wideCameraComponent: IWideCamera by lazy {
        WideCameraComponent(context, this@VECameraController)
    }

    override fun setWideCameraModeAllow(allow: Boolean) {
        isWideCameraModeAllow = allow
    }

    /**
     * maxZoom stays -1 until onZoomSupport reports a value; a non-empty ratio list is also
     * required.
     */
    override fun canZoom(): Boolean {
        if (maxZoom == -1f) {
            return false
        }
        return cameraZoomList.isNotEmpty()
    }

    /**
     * Zoom is allowed when wide mode is not allowed, or when the wide component does not disable
     * zoom for the current facing, whose ordinal is compared with 1.
     */
    override fun canZoomInWideMode(): Boolean {
        if (!canZoom()) {
            return false
        }
        return !isWideCameraModeAllow || !wideCameraComponent.zoomDisabled(cameraPosition == 1)
    }

    /**
     * Maps a gesture distance linearly, with each unit adding maxZoom/1000. E.g. maxZoom 10,
     * currentZoom 2 and distanceDelta 100 give 3; a negative result is raised to 0.
     */
    override fun scaleCamera(distanceDelta: Float): Boolean {
        if (!canZoom()) {
            return false
        }
        if (!canZoomInWideMode()) {
            return false
        }
        ASLog.logD("ZOOM scaleCamera distanceDelta = $distanceDelta")
        val newZoom = currentZoom + (maxZoom / 1000) * distanceDelta
        return startZoom(Math.max(0f, newZoom))
    }

    /**
     * Zooms by the change in pinch ratio since the last call, and ratios at or below 0.05 are
     * divided by 4. E.g. maxZoom 10, currentZoom 2, lastRatio 0 and ratio 0.04 give newRatio 0.01
     * and zoom 2.1; a next ratio of 0.2 gives 2.1 + 0.19 × 10 = 4.0.
     */
    override fun scaleCameraByRatio(ratio: Float): Boolean {
        if (!canZoom()) {
            return false
        }
        if (!canZoomInWideMode()) {
            return false
        }
        ASLog.logD("ZOOM [${System.identityHashCode(this)}] scaleCameraByRatio ratio = $ratio")
        var newRatio = ratio
        if (newRatio <= 0.05) {
            newRatio /= 4
        }
        val newZoom = currentZoom + (newRatio - lastRatio) * maxZoom
        // lastRatio is updated even if startZoom rejects the value, so the next step measures from
        // this ratio.
        lastRatio = newRatio
        return startZoom(Math.max(0f, newZoom))
    }

    override fun scaleEnd() {
        ASLog.logD("ZOOM [${System.identityHashCode(this)}] scaleEnd")
        lastRatio = 0f
    }

    /**
     * Registration goes through runOnUIThread; with a null owner the lifecycle callbacks never
     * run, and the camera opens only through manual calls.
     */
    init {
        runOnUIThread {
            lifecycleOwner?.lifecycle?.addObserver(this)
        }
    }

    private var previewRatio: VEPreviewRadio = VEPreviewRadio.RADIO_FULL

    /**
     * Requires a render view and a change of ratio. While the camera is closed the ratio is
     * stashed. Otherwise the capture is attached when 9:16 or full is the old or the new ratio,
     * and then the new ratio is applied.
     */
    override fun changePreviewRatio(ratio: VEPreviewRadio) {
        if (veRecorder.renderView == null) {
            ASLog.logE("not render view")
            return
        }
        if (previewRatio == ratio) {
            return
        }

        if (!currentValid()) {
            stashPreviewRatio = ratio
            return
        }
        stashPreviewRatio = null

        if (previewRatio == VEPreviewRadio.RADIO_9_16 || ratio == VEPreviewRadio.RADIO_9_16
            || previewRatio == VEPreviewRadio.RADIO_FULL || ratio == VEPreviewRadio.RADIO_FULL
        ) {
            veRecorder.attachCameraCapture(cameraCapture)
        }
        // This listener detaches the capture on the next open result and then removes itself.
        addCameraStateChangeListener(object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                removeCameraStateChangeListener(this)
                veRecorder.detachCameraCapture()
            }

            override fun onOpenFail(cameraType: Int, errorCode: Int, info: String?) {
                removeCameraStateChangeListener(this)
                veRecorder.detachCameraCapture()
            }
        })
        internalChangePreviewRatio(ratio)
    }

    /**
     * A 9:16 ratio gives 1080×1920 in HD and 720×1280 otherwise; 3:4, 1:1 and round give 1080×1440
     * in HD and 720×960 otherwise; any other ratio gives 720×1280 regardless of HD. previewRatio
     * is updated only after the recorder call.
     */
    override fun internalChangePreviewRatio(ratio: VEPreviewRadio) {
        val hd = cameraContext.isHDPreview
        val targetSize = when {
            ratio == VEPreviewRadio.RADIO_9_16 -> {
                if (hd) VESize(1080, 1920) else VESize(720, 1280)
            }
            ratio == VEPreviewRadio.RADIO_3_4 || ratio == VEPreviewRadio.RADIO_1_1 || ratio == VEPreviewRadio.RADIO_ROUND -> {
                if (hd) VESize(1080, 1440) else VESize(720, 960)
            }
            else -> VESize(720, 1280)

        }
        veRecorder.setPreviewRatio(ratio, targetSize, null, null, 1, context)
        previewRatio = ratio
    }

    override fun preventRender(pause: Boolean) {
        veRecorder.preventTextureRender(pause)
    }

    /**
     * Returns the current settings object, which realOpen also changes in place.
     */
    fun getVECameraSettings(): VECameraSettings = cameraSettings

}
