/*
 * Coordinates the camera preview screen by forwarding each screen-level action to injected
 * sub-controllers, and keeps a few flags of its own that steer later calls. A full-screen fragment
 * must be attached first, through attachFullScreen or setFullScreenFragment, because getActivity,
 * setInteractive and isPhotoMode all go through it. pauseCapture and resumeCapture toggle
 * intercept. startCountDown and toggleRecord set and clear countingDown, which setFragment and
 * onKeyDown then read. A volume key-down sets volumeKeyHandled and the next key-up clears it, so
 * one press acts once.
 */
package com.garreza.beautyplus.mc.preview.controller

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import com.garreza.beautyplus.datareport.transport.ReportChannel
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.mc.preview.background.ICameraBgController
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController
import com.garreza.beautyplus.mc.preview.cameratype.ICameraTypeController
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController
import com.garreza.beautyplus.mc.preview.webgame.IH5BtnController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.report.IReportController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.operation.OperationController
import com.garreza.beautyplus.uimodule.base.BaseActivity
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.garreza.beautyplus.uimodule.base.FullScreenFragment
import com.lemon.faceu.common.metrics.TimeMonitor
import com.lemon.faceu.common.status.CaptureStatus
import com.lemon.faceu.common.utils.HeteromorphismUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Built by constructor injection with every collaborator field-injected afterwards, so no method
 * may run before injection completes, or the first lateinit access throws
 * UninitializedPropertyAccessException.
 */
class CommonMcController @Inject constructor() : ICommonMcController {

    @Inject
    @Singleton
    lateinit var cameraApiController: ICameraApiController

    @Inject
    @Singleton
    lateinit var settingController: ISettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    @Inject
    @Singleton
    lateinit var reportController: IReportController

    @Inject
    @Singleton
    lateinit var h5BtnController: IH5BtnController

    @Inject
    @Singleton
    lateinit var userGuideController: IUserGuideController

    @Inject
    @Singleton
    lateinit var businessFilterController: IBusinessFilterController

    @Inject
    @Singleton
    lateinit var shutterController: IShutterController

    @Inject
    @Singleton
    lateinit var cameraTypeController: ICameraTypeController

    @Inject
    @Singleton
    lateinit var cameraBgController: ICameraBgController

    @Inject
    @Singleton
    lateinit var operationController:OperationController

    /**
     * Null until a fragment is attached; while null, setInteractive does nothing, getActivity
     * returns null and isPhotoMode returns false.
     */
    private var fullScreenFragment: FullScreenFragment? = null
    /**
     * Set true by pauseCapture and false by resumeCapture, and reported by isVideoMode.
     */
    private var intercept = false
    /**
     * Half the bar height from HeteromorphismUtils with integer division, so a height of 90 gives
     * 45 and 91 also gives 45.
     */
    private var barOffset = 0
    /**
     * Set by the first accepted volume key-down and cleared on any key-up, so auto-repeated
     * key-downs while the key is held are consumed without acting again.
     */
    private var volumeKeyHandled = false

    /**
     * 正在倒计时
     */
    private var countingDown = false

    /**
     * One-shot flag set by setFragment when long-video mode meets the front camera; the next
     * showBottomBar takes its short path and clears it.
     */
    private var shutterSkipped = false

    fun setFullScreenFragment(fragment: FullScreenFragment?) {
        this.fullScreenFragment = fragment
    }

    fun getFullScreenFragmentOrNull(): FullScreenFragment? = fullScreenFragment
    fun isIntercept(): Boolean = intercept
    fun setIntercept(value: Boolean) {
        intercept = value
    }

    fun getBarOffset(): Int = barOffset
    fun setBarOffset(value: Int) {
        barOffset = value
    }

    fun isVolumeKeyHandled(): Boolean = volumeKeyHandled
    fun setVolumeKeyHandled(value: Boolean) {
        volumeKeyHandled = value
    }

    fun isCountingDown(): Boolean = countingDown
    fun setCountingDown(value: Boolean) {
        countingDown = value
    }

    fun isShutterSkipped(): Boolean = shutterSkipped
    fun setShutterSkipped(value: Boolean) {
        shutterSkipped = value
    }
    /**
     * Forwards only when a fragment is attached and its activity is a BaseActivity; otherwise the
     * call is dropped without error.
     */
    override fun setInteractive(interactive: Boolean) {
        if (fullScreenFragment != null) {
            (getActivity() as? BaseActivity)?.setFullScreenState(interactive, fullScreenFragment)
        }
    }

    override fun isVideoMode(): Boolean = intercept

    /**
     * Replaces any earlier fragment and recomputes barOffset on every attach.
     */
    override fun attachFullScreen(activity: Activity, fragment: FullScreenFragment) {
        this.fullScreenFragment = fragment
        barOffset = HeteromorphismUtils.getHeteromorphismBarHeight(activity) / 2
    }

    override fun pauseCapture() {
        settingController.pauseEffects()
        filterPanelController.clearCache()
        shutterController.showFocusView()
        cameraTypeController.disableTouch()
        // The flag is set only after every sub-controller has been paused, and resumeCapture
        // reverses it in the same order.
        intercept = true
    }

    override fun resumeCapture() {
        settingController.resumeEffects()
        filterPanelController.collapse()
        shutterController.stopRecording()
        cameraTypeController.enable()
        intercept = false
    }

    override fun isPhotoMode(): Boolean = fullScreenFragment?.isFragmentVisible() ?: false

    /**
     * Throws NullPointerException when no fragment is attached. Use getFullScreenFragmentOrNull for a
     * nullable result.
     */
    override fun getFullScreenFragment(): FullScreenFragment = fullScreenFragment!!

    override fun getCurrentMode(): Int = barOffset

    /**
     * Resets the panel's scroll, selection and lock and releases the camera through the shutter;
     * setFragment calls this after resetting all setting features.
     */
    override fun hideBottomBar() {
        h5BtnController.hideView()
        filterPanelController.scrollToTop()
        settingController.resetBeauty()
        businessFilterController.hideTips()
        cameraTypeController.hideView()
        filterPanelController.clearSelection()
        filterPanelController.setLocked(false)
        shutterController.releaseCamera()
    }

    override fun showBottomBar() {
        // Short path when the shutter reports photo mode or a skip was flagged: only the panel,
        // tips and shutter are refreshed, and the flag is reset so the next call takes the full
        // path unless it is set again.
        if (shutterController.isPhotoMode() || shutterSkipped) {
            filterPanelController.dismiss()
            businessFilterController.updateTipsState()
            shutterController.showView()
            shutterSkipped = false
        } else {
            filterPanelController.requestFocus()
            settingController.showView()
            businessFilterController.updateTipsState()
            shutterController.showView()
            // The panel is locked in every mode except long-video.
            if (!cameraTypeController.isLongVideoMode()) {
                filterPanelController.setLocked(true)
            }
            // An unfolded panel shows the camera-type view and the H5 button; a folded panel
            // disables the filter in settings instead.
            if (!filterPanelController.isFolded()) {
                cameraTypeController.showView()
                h5BtnController.showView()
            } else {
                settingController.setFilterEnabled(false)
            }
        }
    }

    override fun getActivity(): Activity? = fullScreenFragment?.getActivity()

    override fun closeCamera() {
        // Same guard as setFragment, so neither closing nor opening runs while the shutter view is
        // visible.
        if (shutterController.isVisible()) return
        cameraApiController.resetState()
        settingController.hideOverlay()
        // resumeCapture runs before showBottomBar, so intercept is already false and the camera
        // type is re-enabled when the bar is rebuilt.
        resumeCapture()
        showBottomBar()
        if (!cameraTypeController.isLongVideoMode()) {
            filterPanelController.setHiddenInner(true)
        }
        filterPanelController.isSelected()
        // Ends with full-screen state turned off.
        setInteractive(false)
        shutterController.hideProgress()
        cameraTypeController.revertIfVipMode()
        h5BtnController.startGame()
        operationController.onCameraClose()
    }

    override fun setFragment(fragment: FuFragment?) {
        if (shutterController.isVisible()) return

        // Example: long-video mode with the front camera sets shutterSkipped, so the next
        // showBottomBar skips the settings, lock and camera-type steps.
        if (cameraTypeController.isLongVideoMode() && cameraApiController.isFrontCamera()) {
            shutterSkipped = true
        }
        cameraApiController.setFragment(fragment)
        settingController.resetAllFeatures()
        hideBottomBar()
        // Launch time is reported only when the launch did not come through an ad jump and
        // TimeMonitor returns data; the spread array passes a single channel as the vararg.
        if (!TimeMonitor.adsJump) {
            val data = TimeMonitor.collectReportData()
            if (null != data) {
                ReportManager.report("launch_app_time", data, *arrayOf(ReportChannel.TOUTIAO))
            }
        }
        // A countdown still running when the camera opens is ended through toggleRecord, which
        // also clears full-screen state.
        if (countingDown) {
            toggleRecord()
        }
        operationController.onCameraOpen()
    }

    override fun onDestroy() {
        cameraBgController.onDestroy()
        cameraApiController.onDestory()
        userGuideController.onDestroy()
        filterPanelController.onDestroy()
        settingController.onDestroy()
        h5BtnController.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        operationController.onKeyEvent()
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Returning true consumes the key, so the system volume does not change while a
                // press is being handled, a countdown runs or capture is blocked.
                if (volumeKeyHandled || countingDown || CaptureStatus.instance.isBlocked()) {
                    return true
                }

                // In feed mode the key is consumed with no action and the flag stays clear.
                if (cameraTypeController.isFeedMode()) {
                    return true
                }

                // Set before acting, so the actions below run at most once until the key-up clears
                // it.
                volumeKeyHandled = true
                // Long-video with the front camera stops an active recording; with the back camera
                // it cancels the countdown only when the shutter is disabled and the camera is
                // ready; other modes cancel recording.
                if (cameraTypeController.isLongVideoMode()) {
                    if (cameraApiController.isFrontCamera()) {
                        if (shutterController.isRecording()) {
                            cameraApiController.stopRecord()
                        }
                    } else {
                        if (!shutterController.isEnabled() && cameraApiController.isCameraReady()) {
                            reportController.setCaptureWay("click_volumn")
                            shutterController.cancelCountdown()
                        }
                    }
                } else {
                    reportController.setCaptureWay("click_volumn")
                    shutterController.cancelRecording()
                }
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                // The back key is consumed while the panel is expanded or shape editing is on, so
                // those states are not left by the back press.
                if (filterPanelController.isExpanded() || settingController.isShapeEnabled()) {
                    return true
                }
                if (cameraTypeController.isLongVideoMode() && cameraApiController.isFrontCamera()) {
                    if (shutterController.isRecording()) {
                        cameraApiController.stopRecord()
                    }
                    return true
                }

                if (cameraTypeController.isLongVideoMode() && !cameraApiController.isFrontCamera()) {
                    // With no activity the elvis return yields false and the back press is passed
                    // on.
                    return shutterController.isAvailable(getActivity() as Context? ?: return false)
                }

                return false
            }
            else -> return false
        }
    }

    /**
     * True only when a volume press was accepted and the camera type is not feed mode.
     */
    private fun isVolumeKeyPending(): Boolean =
        volumeKeyHandled && !cameraTypeController.isFeedMode()

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Example: a volume press accepted in picture mode shows the shutter progress on its
        // key-up.
        if (cameraTypeController.isPictureMode() && isVolumeKeyPending()) {
            shutterController.showProgress()
        }
        // Cleared on every key-up, volume or not; returning false never consumes the event.
        volumeKeyHandled = false
        return false
    }

    override fun startCountDown() {
        countingDown = true
        // Starting a countdown turns full-screen state on, and toggleRecord turns it back off.
        setInteractive(true)
    }

    override fun toggleRecord() {
        countingDown = false
        setInteractive(false)
    }

    override fun isRecording(): Boolean = countingDown

    override fun setAlpha(alpha: Float) {
        // The same value reaches all four views; the filter panel receives it as a scale.
        h5BtnController.setAlpha(alpha)
        filterPanelController.setScale(alpha)
        settingController.setAlpha(alpha)
        cameraTypeController.setAlpha(alpha)
    }
}
