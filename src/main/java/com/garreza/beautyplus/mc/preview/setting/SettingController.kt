/*
 * Connects the camera preview's settings panel to the other preview controllers and to stored
 * preferences. attachToView builds a PreviewSettingPanelImpl around settingListener and registers
 * three EventBus listeners and one TtSettingsManager listener, which onDestroy removes again.
 * Panel actions come back through settingListener and are passed on to the injected controllers,
 * with report events along the way. Most query methods read a PreferenceStore key or ask the panel
 * about a numbered item. The aspect ratio flows from the grid choice through applyCameraRatio and
 * is stored as a name in aspectRatio.
 */
package com.garreza.beautyplus.mc.preview.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.datareport.panel.DataReporter
import com.garreza.beautyplus.diff.StoreInfo
import com.garreza.beautyplus.gallery.ui.GalleryEntryUI
import com.garreza.beautyplus.mc.preview.background.ICameraBgController
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView
import com.garreza.beautyplus.mc.preview.business.module.PoseSelectionEvent
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController
import com.garreza.beautyplus.mc.preview.injection2.IPermissionController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.setting.module.panel.CameraSettingsListener
import com.garreza.beautyplus.mc.preview.setting.module.panel.PreviewSettingPanel
import com.garreza.beautyplus.mc.preview.setting.module.panel.PreviewSettingPanelImpl
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.report.CameraEventReporter
import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.compatibility.SvrDeviceInfo
import com.lemon.faceu.common.config.QueryConfig
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.GlobalSwitchSettingsEntity
import com.lemon.faceu.common.utils.HeteromorphismUtils
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.basic.sub.CameraFrameCache
import com.lemon.faceu.plugin.camera.grid.GridStruct
import com.lemon.faceu.plugin.camera.grid.GridStructHardCode
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper
import com.lemon.faceu.sdk.event.Event
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.event.EventListener
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.reflect.PermissionUtils
import com.lm.components.subscribe.SubscribeManager
import com.lm.components.utils.StatusBarUtils
import com.lm.components.utils.StringUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every injected controller is a lateinit field, so none of the methods below may run before
 * injection has filled them in.
 */
class SettingController @Inject constructor() : ISettingController {
    @Inject
    @Singleton
    lateinit var cameraApiController: ICameraApiController //控制摄像头api

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    @Inject
    @Singleton
    lateinit var h5BtnController: IH5BtnController

    @Inject
    @Singleton
    lateinit var permissionController: IPermissionController

    @Inject
    @Singleton
    lateinit var userGuideController: IUserGuideController

    @Inject
    @Singleton
    lateinit var deepLinkController: IDeepLinkController

    @Inject
    @Singleton
    lateinit var exposureController: com.garreza.beautyplus.mc.preview.shoot.BeautyIntensityControl

    @Inject
    @Singleton
    lateinit var shutterController: IShutterController

    @Inject
    @Singleton
    lateinit var cameraTypeController: ICameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: ICameraBgController

    /**
     * Stays null until attachToView runs. Methods that use settingView!! need attachToView to have
     * been called first, while the ?. calls do nothing before then.
     */
    var settingView: PreviewSettingPanel? = null
    val TAG = "SettingController"
    /**
     * Set only through setOnCloseCallback. While it is non-null, onOpenGallery runs it instead of
     * starting the gallery. Nothing here clears it after it runs.
     */
    var pendingAction: (() -> Unit)? = null
    /**
     * Bound to the main looper, so every post and postDelayed below runs on the UI thread.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Holds a name produced by resolveRatioName, such as "3:4" or "Round". getCurrentTab returns
     * it as is, and when it is "Round", getCameraRatio returns 2 without reading the stored grid
     * type.
     */
    var aspectRatio = "3:4"

    /**
     * Passed to PreviewSettingPanelImpl in attachToView. Its callbacks are how panel actions reach
     * the other controllers.
     */
    val settingListener = object : CameraSettingsListener {
        override fun onClearLongVideo() {
            commonMcController.getActivity()?.let {
                shutterController.isAvailable(it)
            }
        }

        // Turning the switch on resumes progress and stops filter-panel autoplay. Turning it off
        // only turns autoplay back on.
        override fun onLightSwitched(isEnabled: Boolean) {
            if (isEnabled) {
                exposureController.resumeProgress()
            }
            filterPanelController.setAutoPlay(!isEnabled)
        }

        override fun setSettingPanelShown(isEnabled: Boolean) {
            filterPanelController.setAutoPlay(!isEnabled)
        }

        // After the beauty toggle, the level is hidden only when isEyeEnabled() is true and panel
        // item 6 is selected.
        override fun updateCameraConfig() {
            cameraApiController.onBeautyToggle()
            if (isEyeEnabled()) {
                if (settingView!!.isItemSelected(6)) {
                    cameraApiController.setLevelVisible(false)
                }
            }
        }

        override fun onStoragePermissionDenied() {
            permissionController.requestPermission()
        }

        // isShown is not read here. isTabVisible() calls setLevelVisible(true) itself when one of
        // its cases matches, so this call either shows the level through that method or hides it
        // here.
        override fun onPanelStateChanged(isShown: Boolean) {
            if (!isTabVisible()) {
                cameraApiController.setLevelVisible(false)
            }
        }

        // Looks up the grid struct for ratioType, applies its cameraRatio together with the raw
        // ratioType, and then reports the ratioType.
        override fun onGridChanged(position: Int, ratioType: Int) {
            val ratio = GridStructHardCode.getGridStruct(ratioType).cameraRatio
            applyCameraRatio(ratio, ratioType)
            CameraEventReporter.setGridRatio(ratioType)
        }

        // Returns early without an activity. With storage write permission, it runs pendingAction
        // if one is set, and otherwise starts GalleryEntryUI for result with request code 22. The
        // media type extra is 3 when QueryConfig.isVideoQuery() is true and 1 otherwise. Without
        // the permission, it asks permissionController for it instead.
        override fun onOpenGallery(from: String) {
            if (commonMcController.getActivity() == null) return
            userGuideController.markStyleShown()
            deepLinkController.onEnter()
            if (PermissionUtils.hasPermissions(
                    FuCore.getCore().context,
                    *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            ) {
                if (pendingAction != null) {
                    val pendingActionLocal = pendingAction
                    pendingActionLocal?.invoke()
                } else {
                    DataReporter.getInstance().reportEntrance(4)
                    var intent = Intent(commonMcController.getActivity()!!, GalleryEntryUI::class.java)
                    intent.putExtra("folder_name", "Camera")
                    intent.putExtra("enter_page", "photo_album_import_enter_gallery_page")
                    if (QueryConfig.isVideoQuery()) {
                        intent.putExtra("query_media_type", 3)
                    } else {
                        intent.putExtra("query_media_type", 1)
                    }
                    intent.putExtra("get_path_mode", true)
                    intent.putExtra("is.vip.user", SubscribeManager.instance.userVipProvider.userVipInfo.isVipUser())
                    intent.putExtra("go_to_brush_page", false)
                    commonMcController.getActivity()!!
                        .startActivityForResult(intent, 22)
                }
            } else {
                permissionController.requestPermission()
            }
        }

        // The 400 ms delay lets the hide of the level run after the camera switch has been issued.
        // It applies only when isEyeEnabled() is true and item 6 or 7 is selected.
        override fun onSwitchCamera() {
            cameraApiController.switchCamera()
            if (isEyeEnabled()) {
                if (settingView!!.isItemSelected(6) || settingView!!.isItemSelected(7)) {
                    uiHandler.postDelayed({
                        cameraApiController.setLevelVisible(false)
                    }, 400)
                }
            }
            reportFrontRearClick("click_icon")
        }

        // The filter level is always applied. When enabling, the bottom offset is also recomputed
        // before setHairEnabled runs. The report sends "long_video" as enter_from whenever
        // shutterController.isPhotoMode() is true, and "home_page" otherwise.
        override fun onBackgroundBlurChanged(isEnabled: Boolean, level: Float) {
            cameraApiController.setFilterLevel(isEnabled, level)
            if (isEnabled) {
                filterPanelController.isExpanded()
                updateBottomOffset()
            }
            setHairEnabled(isEnabled)
            val eventMap = HashMap<String, String>().apply {
                put("click", if (isEnabled) "on" else "off")
                put("enter_from", if (shutterController.isPhotoMode()) "long_video" else "home_page")
            }
            ReportManager.report(
                "click_virtual_effect_icon",
                eventMap
            )
        }

        override fun onBlurLevelChanged(level: Float) {
            cameraApiController.setZoomLevel(level)
        }
    }

    /**
     * Creates a new panel on every call and registers the listeners. onDestroy unregisters the
     * same four listener objects, so calls to the two should come in pairs.
     */
    override fun attachToView(act: Activity, view: View) {
        settingView = PreviewSettingPanelImpl(view, settingListener)
        EventBus.getInstance().register("UpdateDeviceInfoEvent", updateDeviceInfoListener)
        EventBus.getInstance().register("PostureDisplayEvent", postureDisplayListener)
        EventBus.getInstance().register("event_device_update", deviceUpdateListener)
        TtSettingsManager.getInstance().addListener(settingsUpdateListener)
        applyHqCaptureDefault()
    }

    private fun openHqCaptureByExperiment() {
        if (HqTakePictureHelper.isHqCaptureExperiment()) {
            FuLog.d(TAG, "open hq capture by experiment")
            settingView?.setHqCaptureEnabled(true)
        }
    }

    /**
     * Acts only while key 20171 still holds the Int.MAX_VALUE sentinel, meaning it was never
     * written. Writing 1 makes any later call, including the one from settingsUpdateListener, do
     * nothing. The write also changes isHqCaptureSupported: before it, support depends on hqLevel
     * == 2, and after it, support is true. The posted runnable turns HQ capture on only in photo
     * mode, outside video mode, while the shutter is animating.
     */
    private fun applyHqCaptureDefault() {
        val settings = TtSettingsManager.getInstance().getSettings(GlobalSwitchSettingsEntity::class.java)
        if (settings != null && settings.isHqCaptureDefaultOpen() && !this.isEyeEnabled()) {
            val defaultValue = Int.MAX_VALUE
            val x = PreferenceStore.getInstance().getInt(20171, defaultValue)
            if (x == defaultValue) {
                PreferenceStore.getInstance().setInt(20171, 1)
                val onPostDelay = Runnable {
                    if (commonMcController.isPhotoMode() && !commonMcController.isVideoMode() && shutterController.isAnimating()) {
                        settingView?.setHqCaptureEnabled(true)
                    }
                }
                uiHandler.post(onPostDelay)
            }
        }
    }

    override fun hideOverlay() {
        settingView?.hideOverlay()
    }

    override fun resetAllFeatures() {
        settingView?.resetAllFeatures()
    }

    override fun resetBeauty() {
        settingView?.resetPanel()
        settingView?.setPanelVisible(false)
        setHairEnabled(false)
    }

    override fun showView() {
        settingView?.showPanel()
        setHairEnabled(true)
    }

    /**
     * Returns whether item 2 or item 5 is selected. It also calls setTipShown(true) on every call,
     * as a side effect.
     */
    override fun isShapeEnabled(): Boolean {
        val isEnable = settingView!!.isItemSelected(2)
                || settingView!!.isItemSelected(5)
        settingView?.setTipShown(true)
        return isEnable
    }

    override fun onDestroy() {
        settingView?.onDestroy()
        EventBus.getInstance().unregister("UpdateDeviceInfoEvent", updateDeviceInfoListener)
        EventBus.getInstance().unregister("PostureDisplayEvent", postureDisplayListener)
        EventBus.getInstance().unregister("event_device_update", deviceUpdateListener)
        TtSettingsManager.getInstance().removeListener(settingsUpdateListener)
    }

    override fun refreshPanel() {
        applyCameraRatio(getCameraRatio(), -1)
    }

    /**
     * Falls back when the stored grid type has no struct. For example, a stored value of 9 with no
     * matching struct is overwritten with 1, and the method returns the literal 1 rather than a
     * looked-up cameraRatio.
     */
    override fun getCameraRatio(): Int {
        if ("Round" == aspectRatio)
            return 2
        val ratioType = PreferenceStore.getInstance().getInt(159, 1)

        if (GridStructHardCode.getGridStruct(ratioType) == null) {
            PreferenceStore.getInstance().setInt(159, 1)
            return 1
        }
        return GridStructHardCode.getGridStruct(ratioType).cameraRatio
    }

    /**
     * Returns the layoutRatio of the grid struct for the stored type, which defaults to 1. Unlike
     * getCameraRatio, it does not check for a missing struct.
     */
    override fun getBeautyLevel(): Float {
        val ratioType = PreferenceStore.getInstance().getInt(159, 1)
        val gridStruct: GridStruct = GridStructHardCode.getGridStruct(ratioType)
        return gridStruct.layoutRatio
    }

    /**
     * refreshPanel passes -1 as ratioType. That never matches 3, so the round style and the
     * "Round" name come only from onGridChanged. The type bar shows for ratio 0, and also for
     * ratio 1 on a fold screen.
     */
    fun applyCameraRatio(ratio: Int, ratioType: Int) {
        cameraBgController.changeRatio(ratio, ratioType)
        shutterController.setOrientation(ratio)
        cameraTypeController.setBarVisible(
            ratio == 0 ||
                    DeviceCompat.isFoldScreen() && ratio == 1
        )
        filterPanelController.setTabEnabled(ratio, ratioType == 3)
        h5BtnController.adjustForCameraRatio(ratio)
        aspectRatio = resolveRatioName(ratio, ratioType)
    }

    /**
     * Ratio 2 always shows the bar. Ratio 3 shows it only when CameraBgView reports a top bar for
     * 9:16. Ratio 1 shows it with a notch bar or a screen taller than 9:18. Ratio 0 never shows
     * it.
     */
    private fun isBottomBarVisible(ratio: Int): Boolean {
        return ratio == 3 && CameraBgView.is9To16ShowTopbar()
                || ratio == 1 && (isLightEnabled() || StatusBarUtils.isScreenRatioAboveNineToEighteen())
                || ratio == 2
    }

    override fun setCurrentTab(file: String) {
        settingView?.setCurrentTab(file)
    }

    override fun resumeEffects() {
        settingView?.resumeEffects()
    }

    override fun pauseEffects() {
        settingView?.pauseEffects()
    }

    // HQ capture needs device support, the stored switch and camera support
    private fun isHqCaptureEligible(): Boolean {
        val activity = commonMcController.getActivity()
        val hqLevel = SvrDeviceInfo.hqLevel
        val isHqCaptureSupported = isHqCaptureSupported(hqLevel)
        // A missing activity counts as full screen. Eligibility also needs a positive hqLevel,
        // beauty enabled, no block, and the "sys.hqtakepicture.close" switch left off.
        val isFullScreen = activity == null || StringUtils.isFullScreenMode(activity)
        val beautyEnabled = cameraApiController.isBeautyEnabled()
        val isHqCaptureBlocked = HqTakePictureHelper.isHqCaptureBlocked()
        val isHqCaptureDisabled = PreferenceStore.getInstance().getInt("sys.hqtakepicture.close", 0) == 1
        return !(isHqCaptureDisabled || !isHqCaptureSupported || hqLevel <= 0 || !isFullScreen || isHqCaptureBlocked || !beautyEnabled)
    }

    /**
     * While key 20171 is unset, support depends on the device: hqLevel 2 gives true and hqLevel 1
     * gives false. Once the key is stored, only a stored value of 1 gives true, whatever hqLevel
     * is.
     */
    fun isHqCaptureSupported(hqLevel: Int): Boolean {
        val result: Boolean
        val preferences = PreferenceStore.getInstance()
        val preferenceKey = 20171
        val defaultValue = Int.MAX_VALUE
        if (preferences.getInt(preferenceKey, defaultValue) == defaultValue) {
            result = hqLevel == 2
        } else {
            result = PreferenceStore.getInstance().getInt(20171, 0) == 1
        }
        return result
    }

    /**
     * A forced HQ capture makes this true even when isHqCaptureEligible() is false.
     */
    override fun isEyeEnabled(): Boolean {
        return isHqCaptureEligible() || HqTakePictureHelper.isHqCaptureForced()
    }

    override fun isNoseEnabled(): Boolean {
        // Needs preference key 20092 set to 1 and the panel's beauty level still at default. It
        // needs attachToView to have run first.
        return PreferenceStore.getInstance().getInt(20092, 0) == 1 && settingView!!.isBeautyLevelDefault()
    }

    override fun getSlimLevel(): Int {
        // Selection state 2 of item 3 maps to 7, state 1 maps to 3, and anything else maps to 0,
        // including a null panel.
        return if (settingView?.getSelectionState(3) == 2) 7 else if (settingView?.getSelectionState(
                3
            ) == 1
        ) 3 else 0
    }

    override fun isLipEnabled(): Boolean {
        // While the key is absent, the default follows StoreInfo.isAutoSaveDefault().
        return PreferenceStore.getInstance().getInt(
            "sys.auto.save.selected",
            (if (StoreInfo.isAutoSaveDefault()) 1 else 0)
        ) == 1
    }

    override fun isSkinEnabled(): Boolean {
        return PreferenceStore.getInstance().getInt("sys_camera_composition", 0) == 1
    }

    override fun isBeautyEnabled(): Boolean {
        return CameraFrameCache.isBeautyEnabled()
    }

    override fun isMakeupEnabled(): Boolean {
        return PreferenceStore.getInstance().getInt(20154, 0) == 1
    }

    override fun isStickerEnabled(): Boolean {
        return PreferenceStore.getInstance().getInt("sys.delete.makeup.flag", 1) == 1
    }

    override fun isFilterEnabled(): Boolean {
        return PreferenceStore.getInstance().getInt("sys.mirror.switch.flag", 1) == 1
    }

    override fun isHairEnabled(): Boolean {
        // Compared as a string, so any stored value other than "true" reads as false. A missing
        // key counts as true.
        return "true" == PreferenceStore.getInstance().getString("sys_setting_acne_spot", "true")
    }

    override fun isLightEnabled(): Boolean {
        // True only when the notch bar height for the current activity is greater than 0.
        return HeteromorphismUtils.getHeteromorphismBarHeight(commonMcController.getActivity()) > 0
    }

    override fun isTextEnabled(): Boolean {
        return settingView!!.isItemSelected(6)
    }

    override fun isFrameEnabled(): Boolean {
        return settingView!!.isItemSelected(7)
    }

    override fun resetShape() {
        settingView?.resetShape()
    }

    override fun resetEye() {
        settingView?.resetEye()
    }

    override fun isOverlayShown(): Boolean {
        // Key 20001 defaults to 1. reportFrontRearClick labels a value of 1 as "front".
        val cameraFacing = PreferenceStore.getInstance().getInt(20001, 1)
        return cameraFacing == 1
    }

    override fun setFilterEnabled(isEnabled: Boolean) {
        settingView?.setFilterEnabled(isEnabled)
    }

    override fun setMakeupEnabled(isEnabled: Boolean) {
        settingView?.setMakeupEnabled(isEnabled)
    }

    /**
     * Showing the panel also tries to enable the hair state, while hiding it leaves that state
     * unchanged.
     */
    override fun setStickerEnabled(isEnabled: Boolean) {
        settingView?.setPanelVisible(isEnabled)
        if (isEnabled) {
            setHairEnabled(true)
        }
    }

    // 双击屏幕翻转相机
    override fun resetNose() {
        // The label is computed from the stored facing before the switch: "front" when
        // isOverlayShown() is false. reportFrontRearClick then reads the stored value again after
        // switchCamera.
        CameraEventReporter.reportCameraSwitch(if (!isOverlayShown()) "front" else "rear", "double_click_screen")
        cameraApiController.switchCamera()
        reportFrontRearClick("screen")
    }

    private fun isFrontCameraActive(): Boolean {
        // Short-circuits, so getRecordingState is only read when recording is enabled, and it must
        // not be null in that case.
        return cameraApiController.isRecordEnabled() && cameraApiController.getRecordingState()!!
    }

    /**
     * Posts to the UI thread. updateDeviceInfoListener also calls it when an UpdateDeviceInfoEvent
     * arrives.
     */
    override fun resetLip() {
        uiHandler.post {
            settingView?.setCameraSwitchEnabled(isFrontCameraActive())
        }
    }

    override fun setAlpha(value: Float) {
        settingView?.setAlpha(value)
    }

    override fun getCurrentTab(): String {
        return aspectRatio
    }

    /**
     * A ratioType of 3 overrides ratio. For ratio 0 on a 2340x1080 screen, 2340/1080 ≈ 2.17 >
     * 1.777…, so the name is "full". On a 1920x1080 screen, the quotient equals 1.777… and is not
     * greater, so the name is "9:16". Any ratio outside 0 to 2 maps to "9:16".
     */
    private fun resolveRatioName(ratio: Int, ratioType: Int): String {
        if (ratioType == 3) return "Round"
        return when (ratio) {
            0 -> if (StatusBarUtils.getScreenHeight().toDouble() / StatusBarUtils.getScreenWidth() > 1.7777777777777777)
                "full" else "9:16"
            1 -> "3:4"
            2 -> "1:1"
            else -> "9:16"
        }
    }

    private fun reportFrontRearClick(scene: String) {
        val isFrontFacing = isOverlayShown()
        val currentEffectMap = HashMap<String, String>().apply {
            put("camera", if (isFrontFacing) "front" else "rear")
            put("scene", scene)
        }
        ReportManager.report(
            "click_camera_front_rear",
            currentEffectMap
        )
    }

    override fun resetTab() {
        // Goes through the same path as the panel's gallery action, so the permission check and
        // pendingAction apply here too.
        settingListener.onOpenGallery("home_page")
    }

    override fun setBeautyLevel(level: Int) {
        // The level is treated as a ratio value. For example, level 1 on a fold screen passes
        // false as the second argument, while level 2 passes true for both arguments.
        val isHoriFoldDevice = level == 1 && DeviceCompat.isFoldScreen()
        settingView?.setBottomBarState(isBottomBarVisible(level), !(level == 0 || level == 3 || isHoriFoldDevice))
        updateBottomOffset()
    }

    /**
     * Uses the smaller of the camera content bottom and the web-game entrance Y. For example, a
     * content bottom of 1800 and an entrance of 1500 give 1500. An entrance of 0 counts as missing
     * and falls back to screen height minus CAMERA_MAX_TOP_MARGIN.
     */
    private fun updateBottomOffset() {
        val contentViewTargetHeight = (cameraBgController.getTargetTopHeight() + cameraBgController.getContentViewHeight())
        var gameHeight = h5BtnController.getEntranceY()
        if (gameHeight == 0) {
            gameHeight = CommonScreenUtils.getScreenHeight() - CameraBgView.CAMERA_MAX_TOP_MARGIN
        }

        settingView?.setBottomOffset(if (contentViewTargetHeight >= gameHeight) gameHeight else contentViewTargetHeight)
    }

    /**
     * Enabling succeeds only when the filter panel is not folded and is not visible in picture
     * mode. Otherwise the panel is set to false even when true was asked for. The offset is
     * recomputed only on the enabling path.
     */
    override fun setHairEnabled(isEnabled: Boolean) {
        if (isEnabled &&
            !filterPanelController.isFolded() &&
            !(filterPanelController.isVisible() && cameraTypeController.isPictureMode())
        ) {
            settingView?.setHairEnabled(true)
            updateBottomOffset()
        } else {
            settingView?.setHairEnabled(false)
        }
    }

    /**
     * Each matching case also makes the level visible, so a call can show it. The first case needs
     * photo mode, no active recording, HQ capture not eligible, item 6 selected and not feed mode.
     * The second case needs only photo mode and item 7. The false case does not hide the level.
     */
    override fun isTabVisible(): Boolean {
        return when {
            commonMcController.isPhotoMode() && !isFrontCameraActive() && !isHqCaptureEligible() &&
                    settingView!!.isItemSelected(6) && !cameraTypeController.isFeedMode() -> {
                cameraApiController.setLevelVisible(true)
                true
            }
            commonMcController.isPhotoMode() && settingView!!.isItemSelected(7) -> {
                cameraApiController.setLevelVisible(true)
                true
            }
            else -> false
        }
    }

    override fun hideTab() {
        cameraApiController.setLevelVisible(false)
    }

    override fun setLightEnabled(isEnabled: Boolean) {
        settingView?.setLightEnabled(isEnabled)
    }

    override fun setFrameEnabled(isEnabled: Boolean) {
        settingView?.setFrameEnabled(isEnabled)
    }

    override fun setBlurEnabled(isEnabled: Boolean) {
        settingView?.setBlurEnabled(isEnabled)
    }

    /**
     * Passing null clears the pending action, so onOpenGallery starts the gallery again.
     */
    override fun setOnCloseCallback(callback: (() -> Unit)?) {
        pendingAction = callback
    }

    /**
     * Each listener here returns false after handling the event.
     */
    private val updateDeviceInfoListener = object : EventListener {
        override fun onEvent(event: Event): Boolean {
            resetLip()
            return false
        }
    }

    private val postureDisplayListener = object : EventListener {
        override fun onEvent(event: Event): Boolean {
            if (event is PoseSelectionEvent) {
                // A pose display turns the hair state off, and hiding the pose asks to turn it on,
                // subject to setHairEnabled's own checks.
                val isEnabled = !event.isDisplay
                setHairEnabled(isEnabled)
            }
            return false
        }
    }

    private val settingsUpdateListener = object : TtSettingsManager.SettingsListener {
        override fun onSettingsUpdated() {
            // Runs again on every settings update, but it only acts while key 20171 is still
            // unset.
            applyHqCaptureDefault()
        }
    }

    private val deviceUpdateListener = object : EventListener {
        override fun onEvent(event: Event?): Boolean {
            // Runs for any event on "event_device_update", whatever its type, and does nothing
            // before attachToView.
            settingView?.refreshOpenState()
            return false
        }
    }
}
