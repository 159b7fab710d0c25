/*
 * Connects a ProgressOverlay's drag input to the camera's beauty intensity. attachView must run
 * first to build the overlay for the current mode; until then, pause and resume do nothing.
 * Intensity, progress and the active flag live in the companion object, so restoreState can
 * reapply a value that was set through another instance.
 */
package com.garreza.beautyplus.mc.preview.shoot

import android.view.MotionEvent
import android.view.View
import com.garreza.beautyplus.mc.preview.controller.ICommonMcController
import com.garreza.beautyplus.mc.preview.shoot.progress.ProgressOverlay
import javax.inject.Inject
import javax.inject.Singleton

class BeautyIntensityController @Inject constructor() : BeautyIntensityControl {

    /**
     * Field-injected, so it can be used only after injection; onProgress and restoreState depend
     * on it.
     */
    @Inject
    @Singleton
    lateinit var cameraApiController: com.garreza.beautyplus.mc.preview.control.ICameraApiController

    @Inject
    @Singleton
    lateinit var commonMcController: ICommonMcController

    var progressOverlay: ProgressOverlay? = null

    /**
     * The first change hides the camera controls and marks the intensity as modified. Every change
     * stores the intensity and the inverted progress; for example, an overlay progress of 30 is
     * stored and sent as 70.
     */
    val progressListener = object : ProgressOverlay.ProgressListener {
        override fun onProgress(intensity: Float, progress: Int) {
            if (!isActive()) {
                cameraApiController.hideControls()
                setActive(true)
            }
            setIntensity(intensity)
            setProgress(100 - progress)
            cameraApiController.setBeautyIntensity(intensity, getProgress())
        }

        // Taps are forwarded to the camera controller's touch handling.
        override fun onTap(event: MotionEvent) {
            cameraApiController.onTouchEvent(event)
        }
    }

    /**
     * Does nothing until some instance has received a progress change.
     */
    override fun restoreState() {
        if (active) {
            cameraApiController.hideControls()
            cameraApiController.setBeautyIntensity(intensity, progress)
        }
    }

    override fun attachView(rootView: View) {
        val mode = commonMcController.getCurrentMode()
        progressOverlay = ProgressOverlay(rootView, mode, progressListener)
    }

    override fun pauseProgress() {
        progressOverlay?.pauseProgress()
    }

    override fun resumeProgress() {
        progressOverlay?.resumeProgress()
    }

    /**
     * These values are shared by every BeautyIntensityController instance and persist for the whole
     * process.
     */
    companion object {

        //美颜强度
        private var intensity = 0f
        //进度条
        private var progress = 0
        //美颜强度是否已经被修改
        private var active = false

        fun isActive(): Boolean {
            return active
        }

        fun getIntensity(): Float {
            return intensity
        }

        fun getProgress(): Int {
            return progress
        }

        fun setIntensity(new: Float) {
            intensity = new
        }

        fun setActive(new: Boolean) {
            active = new
        }

        fun setProgress(new: Int) {
            progress = new
        }
    }
}
