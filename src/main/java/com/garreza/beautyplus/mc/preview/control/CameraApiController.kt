/*
 * Wraps a BasicCameraPlugin for the camera page. In init it registers itself as the plugin's
 * FragmentCallback, so the plugin's reports on open, preview, capture and taps come back here.
 * Most requests go straight to the plugin, while a little state stays local: flash, beauty,
 * recording, mode, the visibility flags and effect touchability. Photos and videos come back
 * through the plugin's listeners. A photo is saved to the cache and handed to bridge. A video goes
 * to bridge, or in long-video mode to shutter on the main thread. bindViews registers the
 * guide-line listener on the EventBus, and onDestory unregisters it.
 */
package com.garreza.beautyplus.mc.preview.control

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.garreza.beautyplus.mc.preview.background.ICameraBgController
import com.garreza.beautyplus.mc.preview.background.CameraBgController
import com.garreza.beautyplus.mc.preview.bridge.IBridgeController
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController
import com.garreza.beautyplus.mc.preview.features.SmartBeautyController
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.panel.module.base.style.SelectedFilterStorage
import com.garreza.beautyplus.mc.preview.report.IReportController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.events.GuideLineEvent
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.event.EventListener
import com.lemon.faceu.plugin.file.BitmapSaveUtils
import java.io.File
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.basic.BasicCameraPlugin
import com.lemon.faceu.plugin.camera.basic.FragmentCallback
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult
import com.lemon.faceu.plugin.camera.basic.data.CaptureResult
import com.lemon.faceu.plugin.camera.basic.model.CaptureConfig
import com.lemon.faceu.plugin.camera.basic.sub.VideoRecordListener
import com.lemon.faceu.plugin.camera.basic.sub.TakePictureListener
import com.lemon.faceu.sdk.utils.FuLog

/**
 * The camera page's camera (ICameraApiController) over the camera plugin: preview layout, photo and
 * video capture handed to the bridge, flash, zoom, focus, beauty and effects, and the page's
 * camera controls. It is the plugin's fragment callback, so the background animation starts once
 * the camera opens. The count-down, capture flash, composition lines and effect tip over the
 * preview are the SmartBeautyController's.
 */
class CameraApiController(private val camera: BasicCameraPlugin) : ICameraApiController, FragmentCallback {

    /**
     * These are assigned from outside after construction, and reading one before that throws
     * UninitializedPropertyAccessException. Only setting and cameraType are guarded with
     * isInitialized below; bridge and shutter are read without a check.
     */
    lateinit var panel: PanelController
    lateinit var shutter: IShutterController
    lateinit var commonMc: ICommonMcController
    lateinit var setting: ISettingController
    lateinit var background: ICameraBgController
    lateinit var bridge: IBridgeController
    lateinit var business: IBusinessFilterController
    lateinit var h5: IH5BtnController
    lateinit var permission: IPermissionController
    lateinit var cameraType: ICameraTypeController
    lateinit var userGuide: IUserGuideController
    lateinit var deepLink: IDeepLinkController
    lateinit var beautyIntensityControl: com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl
    lateinit var report: IReportController

    /** The page covering the camera, or null while the camera page shows. */
    @set:JvmName("assignFragment")
    var fragment: FuFragment? = null

    /**
     * Held from bindViews until onDestory sets them back to null.
     */
    private var activity: Activity? = null
    private var rootView: View? = null
    /**
     * Set by the background controller through setBackgroundListener, fired by onCameraOpened and
     * cleared in onDestory.
     */
    private var backgroundListener: CameraBgController.ReadyListener? = null
    /**
     * This is the only record of the flash state here: onFlashToggle flips it and pushes the new
     * value to the plugin, and isFlashOn reports it.
     */
    private var flashOn = false
    private var beautyEnabled = true
    /**
     * onRecordStart compares this with true, so only true blocks a new start. getRecordingState
     * exposes it as is.
     */
    private var recording: Boolean? = false
    /**
     * isRecordEnabled is true only when this is 2.
     */
    private var cameraMode = 0
    private var controlsVisible = true
    private var gridVisible = false
    private var levelVisible = false
    private var compositionVisible = false
    /**
     * Set to true by the smart beauty completion listener and by onSmartBeautyReady. Nothing here
     * sets it back to false.
     */
    private var smartBeautyOn = false
    private var effectTouchable = false
    /**
     * When smart beauty completes, detail type 4 is applied again with the id that
     * SelectedFilterStorage holds for type 4.
     */
    private val smartBeauty = SmartBeautyController(object : SmartBeautyController.SmartBeautyUpdateListener {
        override fun onSmartBeautyCompleted() {
            smartBeautyOn = true
            applyDetailValue(4, SelectedFilterStorage.getInstance().getSelectedId(4))
        }
    })
    /**
     * Registered only under GuideLineEvent.ID in bindViews, so the cast holds. The event's
     * selected flag drives the composition lines.
     */
    private val guideLineListener = EventListener { event ->
        setCompositionVisible((event as GuideLineEvent).selected)
        false
    }

    /**
     * Registered at construction, so plugin callbacks can arrive before bindViews. Until
     * setBackgroundListener runs, onCameraOpened has no listener to call and does nothing.
     */
    init {
        camera.setFragmentCallback(this)
    }

    /**
     * With null, the plugin resumes through onResumeFragment(true), the same call onResume makes,
     * and resetState goes this way too. With a fragment, the plugin gets it through
     * onPreviewStartedState, the call onPause makes with null.
     */
    override fun setFragment(fragment: FuFragment?) {
        this.fragment = fragment
        if (fragment == null) {
            camera.onResumeFragment(true)
        } else {
            camera.onPreviewStartedState(fragment)
        }
    }

    override fun bindViews(activity: Activity, rootView: View) {
        this.activity = activity
        this.rootView = rootView
        smartBeauty.initSmartBeauty(activity, rootView)
        EventBus.getInstance().register(GuideLineEvent.ID, guideLineListener)
    }

    override fun initControlActions() {
        camera.prepareCameraPreview()
    }

    /** Lays the preview out between the top and bottom bars for the ratio (0 full screen, 1 3:4, 2 1:1, 3 9:16). */
    override fun updatePreviewLayout(ratio: Int, topHeight: Int, bottomHeight: Int, square: Boolean, animated: Boolean) {
        // Worked example at width 1080: ratio 1 gives 1440, ratio 2 gives 1080 and ratio 3 gives
        // 1920. Integer division truncates, so width 1081 at ratio 1 gives 4324 / 3 = 1441. Ratio
        // 0, and any ratio not listed, gives MATCH_PARENT.
        val width = CommonScreenUtils.getScreenWidth()
        val height = when (ratio) {
            1 -> width * 4 / 3
            2 -> width
            3 -> width * 16 / 9
            else -> RelativeLayout.LayoutParams.MATCH_PARENT
        }
        val lp = RelativeLayout.LayoutParams(width, height)
        // Only ratio 0 starts at the top edge. An unlisted ratio such as 4 still gets the
        // topHeight margin with a MATCH_PARENT height.
        if (ratio != 0) {
            lp.topMargin = topHeight
        }
        // CameraBgController passes square as newGridId == 3.
        camera.updateLayout(ratio, lp, square)
    }

    override fun setFilterLevel(enabled: Boolean, level: Float) {
        camera.setEffectIntensity(enabled, level)
    }

    override fun applyEffect(effect: IEffectInfo) {
        camera.onEffectApplied(effect)
    }

    override fun setZoomLevel(progress: Float) {
        camera.startZoom(progress)
    }

    override fun setBeautyIntensity(progress: Float, type: Int) {
        camera.setSmoothLevel(progress)
    }

    /** The shutter drops a long video's segment (undo, or all of them): so does the recorder. */
    override fun onFilterChanged() {
        camera.releaseCamera()
    }

    override fun applyDetailValue(type: Int, id: Long) {
        camera.applyDetailValue(type, id)
    }

    override fun setDetailValue(id: Long, level: Int) {
        camera.setDetailValue(id, level)
    }

    override fun clearEffect(type: Int) {
        camera.onEffectTypeChanged(type)
    }

    /**
     * Each toggle sends the new state to the plugin, so the two stay in step through this method.
     */
    override fun onFlashToggle() {
        flashOn = !flashOn
        camera.setFlashMode(flashOn)
    }

    override fun onFocusReset() {
        camera.resetZoomState()
    }

    override fun switchCamera() {
        camera.switchCamera()
    }

    /** Each shot reads the settings' flash, HQ and timer itself, so a changed setting needs no more here. */
    override fun onBeautyToggle() {
        FuLog.i(TAG, "capture settings changed")
    }

    override fun setBeautyEnabled(enabled: Boolean) {
        beautyEnabled = enabled
        camera.setEffectEnabled(enabled)
    }

    /** Takes a picture, after the settings' timer (3 or 7 s) counts down when it is on. */
    override fun onCapturePhoto() {
        // The delay is in seconds and is 0 while setting is not injected. For example, 3 leads to
        // showTimer(3, 3000), and the countdown's end calls takePhoto.
        val delay = if (::setting.isInitialized) setting.getSlimLevel() else 0
        if (delay > 0) {
            showTimer(delay, delay * 1000L)
        } else {
            takePhoto()
        }
    }

    /** Takes a picture as the preview shows it; the result goes to the bridge. */
    private fun takePhoto() {
        // A shot on a camera that is not ready is dropped without any bridge callback, so the
        // caller hears nothing back.
        if (!camera.isCameraReady) {
            FuLog.i(TAG, "capture ignored, camera not ready")
            return
        }
        // The settings' flash fires with the shot, and HQ takes it through the camera's HD path.
        val settings = ::setting.isInitialized
        camera.setPreviewMuted(settings && setting.isTextEnabled())
        camera.takePhoto(CaptureConfig(false, settings && setting.isEyeEnabled(), false, true), object : TakePictureListener {
            // Holds the latest result reported by onStateChanged for this one capture.
            private var result: CaptureResult? = null

            override fun onStateChanged(result: CaptureResult) {
                this.result = result
            }

            // Saving comes first, so picturePath is already set when bridge reads the result. If
            // no state ever arrived, nothing is saved and bridge gets false with null.
            override fun onCaptureFinished() {
                result?.let { savePicture(it) }
                bridge.onPicComposeFinish(result?.isSuccess ?: false, result)
            }

            // A failed capture reports false with null, just like a capture that ended without a
            // state.
            override fun onCaptureFailed() {
                bridge.onPicComposeFinish(false, null)
            }
        })
    }

    /** Writes the captured picture to a file in the app's cache and records its path on the result. */
    private fun savePicture(result: CaptureResult) {
        // With no frame or bitmap it returns and picturePath stays as it was. The bridge still
        // receives the result.
        val bitmap = result.frame?.bitmap ?: return
        val dir = File(FuCore.getCore().context.cacheDir, "capture")
        dir.mkdirs()
        val file = File(dir, "camera_${System.currentTimeMillis()}.jpg")
        // picturePath is set only when saveBitmap reports success. The file name comes from the
        // current time in milliseconds.
        if (BitmapSaveUtils.saveBitmap(bitmap, file)) {
            result.picturePath = file.absolutePath
        }
    }

    /**
     * Starts recording (once); the recorded video goes to the bridge, a long video's segment to the
     * shutter, which joins the segments.
     */
    override fun onRecordStart() {
        // The flag is set before startRecording and cleared on the listener's first event, so a
        // second start in between is ignored.
        if (recording == true) {
            return
        }
        recording = true
        camera.startRecording(object : VideoRecordListener {
            override fun onEvent(state: VideoRecordResult) {
                recording = false
                // In long-video mode the result is posted to the main looper for shutter.
                // Otherwise, or while cameraType is not injected, bridge is called on whatever
                // thread onEvent runs on.
                if (::cameraType.isInitialized && cameraType.isLongVideoMode()) {
                    Handler(Looper.getMainLooper()).post { shutter.setRecordResult(state) }
                } else {
                    bridge.onVideoComposeFinish(state)
                }
            }
        })
    }

    override fun showControls() {
        controlsVisible = true
    }

    override fun hideControls() {
        controlsVisible = false
    }

    override fun setGridVisible(visible: Boolean) {
        gridVisible = visible
    }

    override fun setLevelVisible(visible: Boolean) {
        levelVisible = visible
    }

    /**
     * The GuideLineEvent listener also drives this, so the lines follow either this call or the
     * event.
     */
    override fun setCompositionVisible(visible: Boolean) {
        compositionVisible = visible
        smartBeauty.setCompositionVisible(visible)
    }

    override fun updateRecordTime(timeMs: Long, frameRate: Int) {
        FuLog.d(TAG, "record time:$timeMs, fps:$frameRate")
    }

    /**
     * The shot is taken at the countdown's end through takePhoto, so the camera-ready check runs
     * then, not when the timer starts.
     */
    override fun showTimer(time: Int, duration: Long) {
        smartBeauty.startCountdown(time, object : SmartBeautyController.CountdownListener {
            override fun end() {
                takePhoto()
            }
        })
    }

    override fun stopRecord() {
        camera.stopRecording()
    }

    override fun stopCountdown() {
        smartBeauty.stopCountdown()
    }

    override fun setCameraMode(cameraMode: Int) {
        this.cameraMode = cameraMode
    }

    /**
     * Undoes what bindViews and setBackgroundListener set up. The plugin keeps this object as its
     * fragment callback.
     */
    override fun onDestory() {
        backgroundListener = null
        smartBeauty.onDestroy()
        EventBus.getInstance().unregister(GuideLineEvent.ID, guideLineListener)
        activity = null
        rootView = null
    }

    override fun setBackgroundListener(listener: CameraBgController.ReadyListener) {
        backgroundListener = listener
    }

    override fun getRecordingState(): Boolean? = recording

    override fun isSmartBeautyOn(): Boolean = smartBeautyOn

    /** 1 for the front camera, 0 for the back one. */
    override fun getCameraId(): Int = if (isFrontCamera()) 1 else 0

    override fun getPreviewSize(): Pair<Int, Int> = camera.cameraSize

    /** A tap on the preview: with the settings' touch capture on it takes a picture, otherwise it focuses. */
    override fun onTouchEvent(event: MotionEvent) {
        // A touch capture goes through onCapturePhoto, so the timer still applies. While setting
        // is not injected, every tap focuses.
        if (::setting.isInitialized && setting.isNoseEnabled()) {
            onCapturePhoto()
        } else {
            camera.onFocusTouch(event)
        }
    }

    override fun isRecordEnabled(): Boolean = cameraMode == 2

    /**
     * A null from the plugin counts as the front camera, so getCameraId then returns 1.
     */
    override fun isFrontCamera(): Boolean = camera.isFrontCamera ?: true

    override fun isFlashOn(): Boolean = flashOn

    override fun isCameraReady(): Boolean = camera.isCameraReady

    override fun showTip(msg: String) {
        camera.showTips(msg)
    }

    override fun isBeautyEnabled(): Boolean = beautyEnabled

    override fun getFilterNames(): Array<String>? = camera.supportedSizes

    override fun onResume() {
        camera.onResumeFragment(true)
    }

    override fun onPause() {
        camera.onPreviewStartedState(null)
    }

    override fun resetState() {
        setFragment(null)
    }

    /**
     * Only the local flag is cleared and the plugin is not told, so the next onRecordStart can
     * start recording again.
     */
    override fun onRecordPause() {
        recording = false
    }

    fun closeCamera() {
        camera.stopPreview()
    }

    // ---- FragmentCallback: what the camera plugin reports ----

    override fun onCameraOpened(open: Boolean) {
        // A false open does nothing. onCameraRestart goes through this same path.
        if (open) {
            backgroundListener?.onReady()
        }
    }

    override fun onCameraRestart(open: Boolean) {
        onCameraOpened(open)
    }

    override fun onPreviewStarted() {
        camera.onPreviewReady()
    }

    override fun onCaptureStart() {
        smartBeauty.updateCaptureView()
    }

    override fun onCaptureEnd() {}

    override fun onSmartBeautyReady() {
        smartBeautyOn = true
    }

    /**
     * The bottom offset reported to the plugin is always 0.
     */
    override fun getBottomOffset(): Int = 0

    /**
     * A single tap follows the same touch-capture or focus choice as onTouchEvent.
     */
    override fun onSingleTap(event: MotionEvent) {
        onTouchEvent(event)
    }

    override fun updateTips(tips: String?, duration: Long, show: Boolean) {
        smartBeauty.showEffectTip(tips, duration, show)
    }

    /**
     * Stored only so that isEffectTouchable can report it.
     */
    override fun onTouchableChanged(touchable: Boolean) {
        effectTouchable = touchable
    }

    override fun isEffectTouchable(): Boolean = effectTouchable

    companion object {
        private const val TAG = "CameraApiController"
    }
}
