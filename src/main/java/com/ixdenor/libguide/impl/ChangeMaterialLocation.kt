/*
 * A guide step sized 190 by 100 dp, positioned at the horizontal centre of the screen, with y at
 * the target rect's top or a fixed 509dp without one; BaseGuideFragment uses these with its
 * animation and tip resources.
 */
package com.ixdenor.libguide.impl

import android.graphics.Rect
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.BaseGuideFragment
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

class ChangeMaterialLocation() : BaseGuideFragment() {

    constructor(
        rect: Rect?,
        guideStateCallback: (String, Int) -> Unit = { _, _ -> }
    ) : this() {
        this.location = rect
        this.guideStateCallback = guideStateCallback
    }

    override fun getSize(): Pair<Int, Int> {
        return Pair(ScreenSizeUtils.dp2px(190F), ScreenSizeUtils.dp2px(100f))
    }

    override fun getPosition(): Pair<Int, Int> {
        if (location != null) {
            GuideLogger.d("GuideFragmentImpl", "$location")
            // x is exactly half the screen width, so the box starts at the centre instead of being
            // centred on it; activity!! throws when the fragment is detached.
            val x = ScreenSizeUtils.getScreenWidth(activity!!) / 2
            val y = location!!.top
            return Pair(x, y)
        }
        GuideLogger.d("GuideFragmentImpl", "未设置")
        val x = ScreenSizeUtils.getScreenWidth(activity!!) / 2
        val y = ScreenSizeUtils.dp2px(509f)
        return Pair(x, y)
    }

    override fun getAnimationRes(): Int {
        return R.raw.change_material_location
    }

    override fun getTipTextRes(): Int {
        return R.string.long_press_drag_move
    }
}
