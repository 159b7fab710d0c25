/*
 * Supplies the size, position, animation and tip text for a fragment guide that demonstrates
 * two-finger zoom on the video; its position comes from an optional anchor rect.
 */
package com.ixdenor.libguide.impl

import android.graphics.Rect

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.BaseGuideFragment
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

class ZoomVideoGuide() : BaseGuideFragment() {

    constructor(popRect: Rect?, guideStateCallback: (String, Int) -> Unit = { _, _ -> }) : this() {
        location = popRect
        this.guideStateCallback = guideStateCallback
    }

    override fun getSize(): Pair<Int, Int> {
        return Pair(ScreenSizeUtils.dp2px(106F), ScreenSizeUtils.dp2px(109F))
    }

    override fun getPosition(): Pair<Int,Int> {
        val pair = location
        return if(pair !=null) {
            GuideLogger.d(TAG,pair.toString())
           // Centres the 106dp-wide guide horizontally and takes half the rect's bottom as y: at
           // density 2 on a 1080px-wide screen with bottom 800, this gives (434, 400).
           Pair(ScreenSizeUtils.getScreenWidth(activity!!) /2  - ScreenSizeUtils.dp2px(106F)/2,pair.bottom / 2)
        } else {
            // no anchor rect set: fall back to a fixed position
            GuideLogger.d(TAG,"未设置")
            // With the same density 2 and 1080px-wide screen, the fallback gives (328, 206).
            Pair(ScreenSizeUtils.getScreenWidth(activity!!) /2 -  ScreenSizeUtils.dp2px(106F),
                ScreenSizeUtils.dp2px(103F))
        }
    }

    override fun getAnimationRes(): Int {
        return R.raw.zoom_video
    }

    override fun getTipTextRes(): Int {
        return R.string.double_finger_zoom_picture
    }
}
