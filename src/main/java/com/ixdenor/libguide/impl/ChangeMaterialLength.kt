/*
 * A guide step that gives BaseGuideFragment its size, position, animation resource and tip text,
 * and left-aligns the tip. The secondary constructor stores the target rect and the state
 * callback. The no-argument one leaves them unset, so getPosition uses its fixed fallback whenever
 * location is null.
 */
package com.ixdenor.libguide.impl

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.BaseGuideFragment
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

class ChangeMaterialLength() : BaseGuideFragment() {

    constructor(
        rect: Rect?,
        guideStateCallback: (String, Int) -> Unit = { _, _ -> }
    ) : this() {
        this.location = rect
        this.guideStateCallback = guideStateCallback
    }

    @SuppressLint("RtlHardcoded")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvGuideTips = view.findViewById<TextView>(R.id.tvGuideTips)
        // Left-aligns the tip text; the call is skipped when the layout has no tvGuideTips.
        tvGuideTips?.gravity = Gravity.LEFT
    }

    override fun getSize(): Pair<Int, Int> {
        return Pair(ScreenSizeUtils.dp2px(251F), ScreenSizeUtils.dp2px(120F))
    }

    override fun getPosition(): Pair<Int, Int> {
        if (location != null) {
            GuideLogger.d("GuideFragmentImpl", "$location")
            // x is half the screen width minus 30dp, e.g. 1080px wide at 3px per dp gives 540 - 90
            // = 450; y follows the target's top, and activity!! throws if the fragment is
            // detached.
            val x = ScreenSizeUtils.getScreenWidth(activity!!) / 2 - ScreenSizeUtils.dp2px(30f)
            val y = location!!.top
            return Pair(x, y)
        }
        GuideLogger.d("GuideFragmentImpl", "未设置")
        // Without a rect, x uses the same formula while y is a fixed 469dp.
        val x = ScreenSizeUtils.getScreenWidth(activity!!) / 2 - ScreenSizeUtils.dp2px(30f)
        val y = ScreenSizeUtils.dp2px(469F)
        return Pair(x, y)
    }

    override fun getAnimationRes(): Int {
        return R.raw.change_material_length
    }

    override fun getTipTextRes(): Int {
        return R.string.drag_to_adjust_beginning_ending
    }
}
