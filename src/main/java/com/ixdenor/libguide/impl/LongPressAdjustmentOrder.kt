/*
 * A guide step sized 160 by 112 dp; its position comes from the target rect when one is set and
 * from a fixed spot otherwise, and BaseGuideFragment takes these with the animation and tip text.
 */
package com.ixdenor.libguide.impl

import android.graphics.Rect
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.BaseGuideFragment
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

class LongPressAdjustmentOrder() : BaseGuideFragment() {

    constructor(
        rect: Rect?,
        guideStateCallback: (String, Int) -> Unit = { _, _ -> }
    ) : this() {
        this.location = rect
        this.guideStateCallback = guideStateCallback
    }

    override fun getSize(): Pair<Int, Int> {
        return Pair(ScreenSizeUtils.dp2px(160F), ScreenSizeUtils.dp2px(112F))
    }

    override fun getPosition(): Pair<Int, Int> {
        if (location != null) {
            GuideLogger.d("GuideFragmentImpl", "$location")
            // Centres the 160dp box horizontally and places it 20dp below the rect's top, e.g.
            // 1080px wide at 3px per dp gives x = 540 - 240 = 300.
            val x =
                ScreenSizeUtils.getScreenWidth(activity!!) / 2 - ScreenSizeUtils.dp2px(160f) / 2
            val y = location!!.top + ScreenSizeUtils.dp2px(20F)
            return Pair(x, y)
        }
        GuideLogger.d("GuideFragmentImpl", "未设置")
        // The fallback subtracts half of 221dp, e.g. 540 - 331 = 209px at 3px per dp, with y fixed
        // at 447dp.
        val x =
            ScreenSizeUtils.getScreenWidth(activity!!) / 2 - ScreenSizeUtils.dp2px(221f) / 2
        val y = ScreenSizeUtils.dp2px(447f)
        return Pair(x, y)
    }

    override fun getAnimationRes(): Int {
        return R.raw.long_press_adjustment_order
    }

    override fun getTipTextRes(): Int {
        return R.string.long_press_drag_change_order
    }
}
