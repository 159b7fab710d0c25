/*
 * Guide titled click_clip_discover_more, placed at the target's left edge with a negated vertical
 * offset. layoutContent gives the indicator a height and a left margin, then inflates an extra tip
 * stub. As a result, the content holds one more element than the guides that only adjust the
 * indicator.
 */
package com.ixdenor.libguide.impl

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.R

class ClipDiscoverGuide(
    target: View,
    type: String,
    guideStateCallback: (String, Int) -> Unit = { _, _ -> }
) : GuideBase(target, type, guideStateCallback) {

    override fun getTitleResId(): Int {
        return R.string.click_clip_discover_more
    }

    override fun showGuide(): Boolean {
        if (!isHandled) {
            val xOff = 0
            // The offset spans the target height plus 130 dp. For a 120 px tall target and
            // dp2px(130f) = 390, yOff = 510, which is passed as -510.
            val yOff = targetView.height + ScreenSizeUtils.dp2px(130f)
            isHandled = !showPopup(targetView, xOff, -yOff)
            return isHandled
        }
        return false
    }

    override fun layoutContent(contentView: View) {
        val indicator = contentView.findViewById<View>(R.id.indicator)!!
        var params = indicator.layoutParams as LinearLayout.LayoutParams
        params.height = ScreenSizeUtils.dp2px(51f)
        params.leftMargin = ScreenSizeUtils.dp2px(20f)
        indicator.layoutParams = params

        val vsGuideImTip = contentView.findViewById<ViewStub>(R.id.vsGuideImTip)!!
        // Making a ViewStub visible inflates its layout in place of the stub. The stub must still
        // be in the hierarchy when the lookup above runs, or the !! throws.
        vsGuideImTip.visibility = View.VISIBLE
    }
}
