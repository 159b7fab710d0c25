package com.lemon.faceu.plugin.camera.basic

import android.view.MotionEvent

/**
 * What the camera fragment tells the page over it: camera, preview, capture and record events,
 * taps, touchable effects and effect tips.
 */
interface FragmentCallback {
    fun onCameraOpened(open: Boolean)
    fun onCameraRestart(open: Boolean)
    fun onPreviewStarted()
    fun onCaptureStart()
    fun onCaptureEnd()
    fun onRecordStart()
    fun onSmartBeautyReady()
    fun getBottomOffset(): Int
    fun onSingleTap(event: MotionEvent)
    fun updateTips(tips: String?, duration: Long, show: Boolean)
    fun onTouchableChanged(touchable: Boolean)
    fun isEffectTouchable(): Boolean
}
