/*
 * Tracks the capture mode shown by a camera-type selector view and reacts when the user picks a
 * mode. bindRootView must run first. It finds the selector and the bottom strip, then registers
 * cameraTypeListener, which resets the filter panel, shutter and settings for the chosen mode,
 * toggles cut-same and sends a report. The mode lives only in the view's cameraType number, so
 * every mode query returns false while the view is unbound.
 */
package com.garreza.beautyplus.mc.preview.cameratype

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garreza.beautyplus.R
import com.garreza.beautyplus.datareport.panel.DataReporter
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.mc.preview.cameratype.module.CameraTypeView
import com.garreza.beautyplus.mc.preview.control.CameraApiController
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.garreza.beautyplus.subscribe.report.SubscribeReporter
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity
import javax.inject.Inject
import javax.inject.Singleton

class CameraTypeController @Inject constructor() : ICameraTypeController {

    @Inject
    @Singleton
    lateinit var settingController: ISettingController

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    @Inject
    @Singleton
    lateinit var shutterController: IShutterController

    @Inject
    @Singleton
    lateinit var cameraApiController: CameraApiController

    var cutSameBottomView: View? = null

    var cameraTypeView: CameraTypeView? = null
    /**
     * Starts as false so observers get a defined value before any mode change.
     */
    var showState: MutableLiveData<Boolean>? = MutableLiveData<Boolean>().apply { value = false }

    override fun showView() {
        cameraTypeView?.visibility = View.VISIBLE
    }

    override fun hideView() {
        cameraTypeView?.visibility = View.GONE
    }

    /**
     * A null view compares as false, so no mode reads as picture before binding.
     */
    override fun isPictureMode(): Boolean {
        return cameraTypeView?.cameraType == 1
    }

    override fun isFeedMode(): Boolean {
        return cameraTypeView?.cameraType == 4
    }

    override fun isLongVideoMode(): Boolean {
        return cameraTypeView?.cameraType == 2
    }

    override fun switchToPicture() {
        if (!isPictureMode()) {
            cameraTypeView?.setCameraType(1)
        }
    }

    override fun switchToLongVideo() {
        if (!isLongVideoMode()) {
            cameraTypeView?.setCameraType(2)
        }
    }

    override fun disableTouch() {
        cameraTypeView?.setTouchAble(false)
    }

    override fun enable() {
        cameraTypeView?.setTouchAble(true)
    }

    override fun setAlpha(alpha: Float) {
        cameraTypeView?.alpha = alpha
    }


    /**
     * Type 3 only opens the subscription screen, so callers use this to move the selector back to
     * long video. The !! throws if bindRootView has not run.
     */
    override fun revertIfVipMode() {
        if (cameraTypeView!!.cameraType == 3) {
            switchToLongVideo()
        }
    }

    /**
     * The view switches to type 4 before showState changes, so observers that query isFeedMode
     * already see true. Enabling clears the camera API controller's fragment, and disabling closes
     * the camera. Both run on every call, even when the state is unchanged.
     */
    override fun setCutSameEnabled(enabled: Boolean) {
        if (enabled) {
            cameraTypeView!!.setCameraType(4)
        }
        showState?.value = enabled
        if (enabled) {
            cameraApiController.fragment = null
        } else {
            cameraApiController.closeCamera()
        }
    }

    /**
     * Returns the same instance unless showState was set to null. In that case a fresh one
     * starting at false replaces it, and observers of the old instance no longer get updates.
     */
    override fun observeShowState(): LiveData<Boolean>? {
        if (showState == null) {
            showState = MutableLiveData<Boolean>().apply { value = false }
        }
        return showState
    }

    override fun setCameraTypeEnabled(enabled: Boolean) {
        cameraTypeView?.setCutSameVisible(enabled)
    }

    /**
     * A missing selector throws at the !!, while a missing bottom strip just leaves
     * cutSameBottomView null.
     */
    override fun bindRootView(rootView: View) {
        cutSameBottomView = rootView.findViewById(R.id.view_cut_same_bottom)
        cameraTypeView = rootView.findViewById(R.id.view_camera_type)
        cameraTypeView!!.setChooseCameraTypeLsn(cameraTypeListener)
    }

    override fun setBarVisible(visible: Boolean) {
        cameraTypeView?.setFullScreen(visible)
    }

    /**
     * Handles each mode change, whether by click or by slide. Shared parameters come first, then
     * the per-mode branch, then one report is sent and hair is enabled for every type. A type
     * outside 1 to 4 skips the branch and is reported without a "way" entry.
     */
    val cameraTypeListener = object : CameraTypeView.ChooseCameraTypeLsn {
        override fun onCameraTypeChanged(cameraType: Int, byClick: Boolean) {

            val reportParams = HashMap<String, String>()
            reportParams["scene"] = if (byClick) "click" else "slide"
            // This is read before any branch calls setCutSameEnabled, so it reflects the view's
            // type at callback time.
            reportParams["page"] = if (isFeedMode()) "feed" else "take"

            when (cameraType) {
                1 -> {
                    setCutSameEnabled(false)
                    DataReporter.getInstance().flush()
                    filterPanelController.clearSelection()
                    shutterController.unlockExposure()
                    filterPanelController.setCanScroll(true)
                    settingController.resetEye()
                    reportParams["way"] = "picture"
                    cameraTypeView?.setCutSameTextColor(false)
                    cutSameBottomView?.visibility = View.GONE
                }
                2 -> {
                    setCutSameEnabled(false)
                    DataReporter.getInstance().setCaptureMode(5)
                    filterPanelController.clearSelection()
                    shutterController.startCountdown()
                    filterPanelController.setCanScroll(false)
                    settingController.resetShape()
                    if (filterPanelController.isFolded() && filterPanelController.getCurrentItem() == EffectPanelApi.PanelType.PosType) {
                        filterPanelController.isExpanded()
                    }
                    settingController.setBlurEnabled(false)
                    reportParams["way"] = "long_video"
                    cutSameBottomView?.visibility = View.GONE
                    cameraTypeView?.setCutSameTextColor(false)
                }
                3 -> {
                    // Opens the subscription screen only when an activity is available. The mode
                    // itself is not switched here.
                    commonMcController.activity?.let { SubDetailActivity.start(it) }
                    SubscribeReporter.reportEntry("pay")
                    reportParams["way"] = "vip"
                    cutSameBottomView?.visibility = View.GONE
                    cameraTypeView?.setCutSameTextColor(false)
                }
                4 -> {
                    reportParams["way"] = "videocut"
                    // Sets the view to type 4 again and publishes true before the bottom strip is
                    // shown.
                    setCutSameEnabled(true)
                    cutSameBottomView?.visibility = View.VISIBLE
                    cameraTypeView?.setCutSameTextColor(true)
                }
            }
            ReportManager.report("click_main_page_icon", reportParams)
            settingController.setHairEnabled(true)
        }
    }
}
