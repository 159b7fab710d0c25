package com.garreza.beautyplus.mc.preview.control

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.garreza.beautyplus.mc.preview.background.CameraBgController
import com.garreza.beautyplus.uimodule.base.FuFragment
import com.lemon.dataprovider.IEffectInfo

/**
 * 预览控制接口
 * 定义预览控制器的核心操作接口
 */
interface ICameraApiController {

    fun setFragment(fragment: FuFragment?)

    fun bindViews(activity: Activity, rootView: View)

    fun initControlActions()

    fun updatePreviewLayout(
        screenWidth: Int,
        screenHeight: Int,
        viewHeight: Int,
        preferredRatio: Boolean,
        isDefault: Boolean
    )

    fun setFilterLevel(enabled: Boolean, level: Float)

    fun applyEffect(effect: IEffectInfo)

    fun setZoomLevel(progress: Float)

    fun setBeautyIntensity(progress: Float, type: Int)

    fun onFilterChanged()

    /** The panel stored a new level for the item (effect type, id): the camera's effect takes it up. */
    fun applyDetailValue(type: Int, id: Long)

    /** A beauty item's level (0-100), by the item's id. */
    fun setDetailValue(id: Long, level: Int)

    /** The effect of one type is taken off (15: the style). */
    fun clearEffect(type: Int)

    fun onFlashToggle()

    fun onFocusReset()

    fun switchCamera()

    /** The capture settings changed (the settings' HQ switch): the next shot takes them up. */
    fun onBeautyToggle()

    /** The beauty effects on or off over the preview (the beauty panel's compare touch and switch). */
    fun setBeautyEnabled(enabled: Boolean)

    fun onCapturePhoto()

    fun onRecordStart()

    fun showControls()

    fun hideControls()

    fun setGridVisible(visible: Boolean)

    fun setLevelVisible(visible: Boolean)

    fun setCompositionVisible(visible: Boolean)

    fun updateRecordTime(timeMs: Long, frameRate: Int)

    fun showTimer(time: Int, duration: Long)

    fun stopRecord()

    fun stopCountdown()

    fun setCameraMode(cameraMode: Int)

    fun onDestory()

    fun setBackgroundListener(listener: CameraBgController.ReadyListener)

    /**
     * Returns Boolean?, so callers must handle null as a third state besides true and false.
     */
    fun getRecordingState(): Boolean?

    fun isSmartBeautyOn(): Boolean

    fun getCameraId(): Int

    /**
     * Both sizes come back as one Pair of Ints, with no width or height naming, so callers depend
     * on the implementation's order.
     */
    fun getPreviewSize(): Pair<Int, Int>

    fun onTouchEvent(event: MotionEvent)

    fun isRecordEnabled(): Boolean

    fun isFrontCamera(): Boolean

    fun isFlashOn(): Boolean

    fun isCameraReady(): Boolean

    fun showTip(msg: String)

    fun isBeautyEnabled(): Boolean

    fun getFilterNames(): Array<String>?

    fun onResume()

    fun onPause()

    /** Back on the camera page (closeCamera): the camera runs again, uncovered. */
    fun resetState()

    /** A capture has been handed on (auto-save done): no recording is under way any more. */
    fun onRecordPause()
}
