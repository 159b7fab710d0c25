/*
 * Places and drives the H5 entrance button over the camera preview. attach must run first: it
 * initializes H5BtnView, hands it gameListener, and starts a navigation bar height watcher whose
 * callback re-runs layout. adjustForCameraRatio turns the ratio code, the screen width and heights
 * from injected controllers into one top position for the view. startGame decides whether the
 * entrance index is refreshed, gated on existing entries or on posture-game settings.
 */
package com.garreza.beautyplus.mc.preview.webgame

import android.app.Activity
import android.content.Context
import android.view.View
import com.garreza.beautyplus.libgame.GameFacade
import com.garreza.beautyplus.libgame.view.screen.NavigationBarHeightWatcher
import com.garreza.beautyplus.mc.preview.background.ICameraBgController
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.h5.module.H5EntranceController
import com.garreza.beautyplus.mc.preview.h5.module.H5BtnView
import com.garreza.beautyplus.mc.preview.h5.module.H5BtnView.PostureGameListener
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController
import com.lemon.faceu.common.utils.HeteromorphismUtils
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.common.ttsettings.TtSettingsManager
import com.lemon.faceu.common.ttsettings.module.PostureGameEntity
import com.lemon.ltcommon.reflect.postDelayed
import com.lm.components.utils.StatusBarUtils2

import javax.inject.Inject
import javax.inject.Singleton

class H5BtnController @Inject constructor() : IH5BtnController {
    val h5BtnView = H5BtnView()
    /**
     * canShow is true only when all five conditions hold: the common controller is in photo mode,
     * the back camera is active, the filter panel is unfolded, the shutter controller is not in
     * photo mode, and the entrance has entries.
     */
    val gameListener: PostureGameListener = object : PostureGameListener {
        override fun onAction() {
            adjustForCameraRatio(settingController.getCameraRatio())
        }

        override fun canShow(): Boolean {
            return commonMcController.isPhotoMode &&
                !cameraApiController.isFrontCamera() &&
                !filterPanelController.isFolded() &&
                !shutterController.isPhotoMode() &&
                H5EntranceController.getInstance().hasEntries()
        }
    }

    /**
     * These lateinit fields must be injected before attach or any listener call, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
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
    lateinit var commonMcController: ICommonMcController

    @Inject
    @Singleton
    lateinit var shutterController: IShutterController

    @Inject
    @Singleton
    lateinit var cameraBgController: ICameraBgController

    override fun attach(activity: Activity, parent: View) {
        h5BtnView.init(activity, parent)
        h5BtnView.setListener(gameListener)
        // The reported height is ignored; the ratio is re-read in a deferred call and the whole
        // layout is recomputed.
        NavigationBarHeightWatcher(activity).startHeightListening { height ->
            postDelayed {
                adjustForCameraRatio(settingController.getCameraRatio())
            }
        }
    }

    override fun showView() {
        h5BtnView.postRefresh()
    }

    override fun hideView() {
        h5BtnView.cancelRefresh()
    }

    /**
     * With no entries yet, the refresh happens only if PostureGameEntity settings exist and are
     * enabled, and GameFacade is ready; otherwise nothing is done.
     */
    override fun startGame() {
        if (H5EntranceController.getInstance().hasEntries()) {
            H5EntranceController.getInstance().refreshIndex()
        } else {
            val postureGameEntity = TtSettingsManager.getInstance()
                .getSettings(PostureGameEntity::class.java)
            if (postureGameEntity != null &&
                postureGameEntity.enable() &&
                GameFacade.isReady
            ) {
                H5EntranceController.getInstance().refreshIndex()
            }
        }
    }

    override fun adjustForCameraRatio(ratio: Int) {
        var topMargin = 0
        var topOffset = 0
        // Codes 0 and 2 use the max margin, 3 adds the min margin to it, and 1 is computed. Any
        // other code leaves both values 0, so the view is laid out at 0.
        if (ratio == 0 || ratio == 2) {
            topMargin = CameraBgView.CAMERA_MAX_TOP_MARGIN
        } else if (ratio == 1) {
            val content = commonMcController.getActivity() as Context
            val baseTopMargin = if (HeteromorphismUtils.getHeteromorphismBarHeight(content) > 0 ||
                StatusBarUtils2.isScreenRatioAboveNineToEighteen()
            ) {
                CameraBgView.CAMERA_TOP_MARGIN
            } else {
                0
            }
            // Divides before multiplying, so width 1081 gives 360 * 4 = 1440, the same as width
            // 1080, before the base margin is added.
            val fourThreeCameraHeight = CommonScreenUtils.getScreenWidth() / 3 * 4 + baseTopMargin
            val effectTotalH = fourThreeCameraHeight + commonMcController.getCurrentMode()
            // spaceForH5Panel is what remains of the background view below the preview and its
            // maximum top margin.
            val spaceForH5Panel = cameraBgController.getViewHeight() -
                effectTotalH -
                CameraBgView.CAMERA_MAX_TOP_MARGIN
            // When the panel does not fit below the preview it is pulled up to overlap it
            if (h5BtnView.height >= spaceForH5Panel) {
                // For example, effectTotalH 1500 and a button height of 200 give an offset of
                // 1300, aligning the button's bottom with the preview's bottom.
                topOffset = effectTotalH - h5BtnView.height
            } else {
                topMargin = CameraBgView.CAMERA_MAX_TOP_MARGIN
            }
        } else if (ratio == 3) {
            topMargin = CameraBgView.CAMERA_MAX_TOP_MARGIN + CameraBgView.CAMERA_MIN_TOP_MARGIN
        }
        // In the overlap case topMargin stays 0, so this branch falls through to topOffset.
        if (topMargin != 0) {
            h5BtnView.layoutTop(topMargin)
        } else {
            h5BtnView.layoutTop(topOffset)
        }
    }

    override fun onDestroy() {
        h5BtnView.onDestroy()
    }

    override fun setAlpha(alpha: Float) {
        h5BtnView.setAlpha(alpha)
    }

    /**
     * Returns the view's value unchanged; this controller adds no offset.
     */
    override fun getEntranceY(): Int {
        return h5BtnView.getEntranceY()
    }
}
