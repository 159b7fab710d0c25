/*
 * Guide that uses the dialog_guide_top layout and the click_to_edit title. showGuide never shows
 * it. Callers pass offsets to showAt, which calls reset on the base class before checking
 * isHandled. layoutContent moves the indicator right with a 20.5 dp left margin.
 */
package com.ixdenor.libguide.impl

import android.view.View
import android.widget.LinearLayout
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.R

class ClickToEditGuide(
    target: View,
    type: String,
    guideStateCallback: (String, Int) -> Unit = { _, _ -> }
) : GuideBase(target, type, guideStateCallback) {

    override fun getTitleResId(): Int {
        return R.string.click_to_edit
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_guide_top
    }

    // Shown only through showAt with explicit offsets.
    override fun showGuide(): Boolean {
        return false
    }

    // Resets the guide state, then shows it at the given offsets.
    fun showAt(xOff: Int, yOff: Int): Boolean {
        // This runs before the isHandled check, so that check sees the state exactly as reset
        // leaves it.
        super.reset()
        if (!isHandled) {
            // The caller's offsets reach showPopup as given, not negated.
            isHandled = !showPopup(targetView, xOff, yOff)
            return isHandled
        }
        return false
    }

    override fun layoutContent(contentView: View) {
        // The !! throws if the inflated layout has no view with id indicator.
        val indicator = contentView.findViewById<View>(R.id.indicator)!!
        var params = indicator.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = ScreenSizeUtils.dp2px(20.5f)
        indicator.layoutParams = params
    }
}
