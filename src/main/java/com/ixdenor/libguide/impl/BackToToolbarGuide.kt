/*
 * Guide popup anchored to a target view and titled back_to_main_tool_bar. showGuide works out
 * offsets from the target's size and calls showPopup. layoutContent then sets the indicator's
 * height and right margin in the inflated content.
 */
package com.ixdenor.libguide.impl

import android.view.View
import android.widget.LinearLayout
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.R

class BackToToolbarGuide(
    target: View, type: String, guideStateCallback: (String, Int) -> Unit = { _, _ -> }
) : GuideBase(target, type, guideStateCallback) {

    override fun getTitleResId(): Int {
        return R.string.back_to_main_tool_bar
    }

    override fun showGuide(): Boolean {
        if (!isHandled) {
            // This centers an 86 dp span on the target. For example, with a 300 px wide target and
            // dp2px(86f) = 258, xOff = 150 - 129 = 21.
            val xOff = targetView.width / 2 - ScreenSizeUtils.dp2px(86f) / 2
            val yOff = targetView.height + ScreenSizeUtils.dp2px(79f)
            // The stored flag is the negation of showPopup's result, and it is also what the
            // method returns; yOff is passed negated.
            isHandled = !showPopup(targetView, xOff, -yOff)
            return isHandled
        }
        return false
    }

    override fun layoutContent(contentView: View) {
        val indicator = contentView.findViewById<View>(R.id.indicator)!!
        // The cast throws if the indicator's parent is not a LinearLayout. Reassigning
        // layoutParams is what applies the new height and margin.
        var params = indicator.layoutParams as LinearLayout.LayoutParams
        params.height = ScreenSizeUtils.dp2px(51f)
        params.rightMargin = ScreenSizeUtils.dp2px(67f)
        indicator.layoutParams = params
    }
}
