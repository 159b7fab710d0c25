/*
 * Keeps the camera background view, the preview layout and the grid overlay in step when the
 * camera ratio changes. bindView must run first: it looks up the views, hooks the background
 * view's listeners, and asks the camera API controller to start the background's delayed animator
 * once it reports ready. A ratio change flows through applyRatio, which resizes the background and
 * then passes its target top and bottom heights to the camera API controller and the business
 * filter controller before updating the grid. Grid images load through the shared GridManager,
 * whose results reach the caller's ResultListener until onDestroy clears the registration.
 */
package com.garreza.beautyplus.mc.preview.background

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.background.module.CameraBgView
import com.garreza.beautyplus.mc.preview.business.IBusinessFilterController
import com.garreza.beautyplus.mc.preview.control.ICameraApiController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.lemon.faceu.common.utils.HeteromorphismUtils
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.grid.GridHelper
import com.lemon.faceu.plugin.camera.grid.GridManager
import com.lemon.faceu.plugin.camera.grid.GridStatusView
import com.lemon.faceu.sdk.utils.FuLog
import javax.inject.Inject
import javax.inject.Singleton

class CameraBgController @Inject constructor() : ICameraBgController {

    @Inject
    @Singleton
    lateinit var settingController: ISettingController

    @Inject
    @Singleton
    lateinit var cameraApiController: ICameraApiController

    @Inject
    @Singleton
    lateinit var businessFilterController: IBusinessFilterController

    val TAG: String = "CameraBgController"

    /**
     * Null until bindView runs; applyRatio and most getters dereference it with !!, so calling
     * them earlier throws.
     */
    var cameraBgView: CameraBgView? = null
    var gridStatusView: GridStatusView? = null

    var resultListener: ResultListener? = null

    /**
     * Holds the last grid id given to applyRatio, which the negative bar listener reuses when it
     * re-applies the current ratio; an id of -1 skips the grid update.
     */
    var gridId: Int = -1

    val negativeBarListener: CameraBgView.NegativeBarListener = object : CameraBgView.NegativeBarListener {
        // Re-applies the ratio from settingController with the stored gridId, this time with
        // animation on.
        override fun onNegativeBarListener(bottomH: Int) {
            applyRatio(settingController.getCameraRatio(), gridId, true)
        }

    }

    val animateListener: CameraBgView.AnimateListener = object : CameraBgView.AnimateListener {
        override fun onAnimateFinished() {
            settingController.setBeautyLevel(settingController.getCameraRatio())
        }
    }

    // 打开图片的监听
    val gridListener = object : GridManager.GridListener {
        // Forwards load results to the listener most recently set by loadGrid; the start event is
        // ignored, and a failure reports no path.
        override fun onLoadSuccess(path: String?) {
            resultListener?.onResult(true, path)
        }

        override fun onLoadStart() {
        }

        override fun onLoadFailed() {
            resultListener?.onResult(false, null)
        }
    }

    interface ResultListener {
        fun onResult(result: Boolean, gridPic: String?)
    }

    override fun bindView(rootView: View) {
        cameraBgView = rootView.findViewById(R.id.view_camera_bg)
        cameraBgView!!.setOnNegativeBarListener(negativeBarListener)
        cameraBgView!!.setAnimateListener(animateListener)
        // 相机回调时开始展开相机内容view
        cameraApiController.setBackgroundListener(object : ReadyListener {
            override fun onReady() {
                cameraBgView?.startDelayedAnimator()
            }
        })
        // The offset is half the bar height, using integer division: 81 px gives 40.
        cameraBgView!!.setTopOffset(HeteromorphismUtils.getHeteromorphismBarHeight(rootView.context) / 2)

        gridStatusView = rootView.findViewById(R.id.view_grid_status)

    }

    override fun changeRatio(ratio: Int, newGridId: Int) {
        // 切换相机比例
        applyRatio(ratio, newGridId, false)
    }

    /**
     * 切换相机比例
     * @param ratio
     * @param newGridId
     */
    fun applyRatio(ratio: Int, newGridId: Int, animated: Boolean) {
        gridId = newGridId
        // The result of setCameraRatio picks the timing. When it is true, the preview update is
        // posted to the main thread 200 ms later, and the heights are read when that update runs,
        // not now.
        val result = cameraBgView!!.setCameraRatio(ratio)
        if(result){
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                cameraApiController.updatePreviewLayout(ratio,
                    getTargetTopHeight(), getTargetBottomHeight(), newGridId == 3, animated)
            }, 200L)

        } else {
            cameraApiController.updatePreviewLayout(ratio,
                getTargetTopHeight(), getTargetBottomHeight(), newGridId == 3, animated)
        }
        // This runs at once, so it receives the bottom height as it stands now, even while the
        // preview update above is still pending.
        businessFilterController.updateRatio(ratio, getTargetBottomHeight())
        gridStatusView?.visibility = View.GONE
        // Ratio 2 with grid 3 applies the grid. Any other id except -1 updates the grid with the
        // given animation flag, and -1 leaves the grid as it is.
        if (ratio == 2 && newGridId == 3) {
            GridManager.getInstance().applyGrid(GridHelper.getGridType(newGridId))
        } else {
            if (newGridId != -1) {
                GridManager.getInstance().updateGrid(GridHelper.getGridType(newGridId), animated)
            }
        }
        FuLog.i(TAG, "update camera ratio, ratio : $ratio and griId : $newGridId")
    }

    override fun getTargetTopHeight(): Int {
        return cameraBgView!!.getTargetRectTopHeight()
    }

    override fun getTargetBottomHeight(): Int {
        return cameraBgView!!.getTargetRectBottomHeight()
    }

    override fun isGridVisible(): Boolean {
        return gridStatusView!!.visibility == View.VISIBLE
    }

    override fun onDestroy() {
        GridManager.getInstance().setGridListener(null)
    }

    /**
     * Only one result listener is kept, so a second call replaces the first. Returns whatever
     * GridManager.loadGrid reports.
     */
    override fun loadGrid(path: String, listener: ResultListener): Boolean {
        this.resultListener = listener
        GridManager.getInstance().setGridListener(gridListener)
        return GridManager.getInstance().loadGrid(path)
    }

    override fun getContentViewHeight(): Int {
        return cameraBgView!!.getContentViewHeight()
    }

    override fun getViewHeight(): Int {
        return cameraBgView!!.getViewHeight()
    }

    interface ReadyListener {

        fun onReady()
    }

    private fun updateGridLayout(){
        val layoutParams: RelativeLayout.LayoutParams = gridStatusView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = CommonScreenUtils.getScreenWidth()
        layoutParams.topMargin = getTargetTopHeight()
        layoutParams.height = CommonScreenUtils.getScreenWidth()
        gridStatusView?.layoutParams = layoutParams
    }
}
