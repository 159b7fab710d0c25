package com.ixdenor.libguide.impl

import android.graphics.Rect

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.BaseGuideFragment
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

/**
 * The no-arg constructor is the one the fragment framework uses to recreate it; location and the
 * callback are set only through the secondary constructor.
 */
class ZoomTimelineGuide() : BaseGuideFragment() {

    constructor(popRect: Rect?, guideStateCallback: (String, Int) -> Unit = { _, _ -> }) : this() {
        location = popRect
        this.guideStateCallback = guideStateCallback
    }

    override fun getSize(): Pair<Int, Int> {
        return Pair(ScreenSizeUtils.dp2px(138F), ScreenSizeUtils.dp2px(83F))
    }

    /**
     * activity!! requires the fragment to be attached when this is called.
     */
    override fun getPosition(): Pair<Int,Int> {
        val pair = location
        return if(pair !=null) {
            GuideLogger.d(TAG,pair.toString())
           // Centres a box as wide as the anchor: screen 1080px, anchor 300px wide gives x = 540 -
           // 150 = 390; y is the anchor's top.
           Pair(ScreenSizeUtils.getScreenWidth(activity!!) /2  - (pair.right - pair.left)/2,pair.top)
        } else {
            // no anchor rect set: fall back to a fixed position
            GuideLogger.d(TAG,"未设置")
            // Without an anchor, x is the screen centre minus 17.25dp and y a fixed 461.5dp.
            Pair(ScreenSizeUtils.getScreenWidth(activity!!) /2 -  ScreenSizeUtils.dp2px(34.5F) /2, ScreenSizeUtils.dp2px(461.5F))
        }
    }

    override fun getAnimationRes(): Int {
        return R.raw.zoom_timeline
    }

    override fun getTipTextRes(): Int {
        return R.string.double_finger_zoom_timeline
    }
}
