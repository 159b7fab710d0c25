/*
 * Guide that uses the dialog_guide_bottom layout and the discover_more_materials title. It keeps
 * the base class's layoutContent and only sets where the popup sits.
 */
package com.ixdenor.libguide.impl

import android.view.View
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.R

class DiscoverMaterialsGuide(
    target: View, type: String, guideStateCallback: (String, Int) -> Unit = { _, _ -> }
) : GuideBase(target, type, guideStateCallback) {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_guide_bottom
    }

    override fun getTitleResId(): Int {
        return R.string.discover_more_materials
    }

    override fun showGuide(): Boolean {
        if (!isHandled) {
            // This centers a 114 dp span on the target. The vertical offset is a third of the
            // target height: 90 for a 270 px target, passed as -90.
            val xOff = targetView.width / 2 - ScreenSizeUtils.dp2px(114f) / 2
            val yOff = targetView.height / 3
            isHandled = !showPopup(targetView, xOff, -yOff)
            return isHandled
        }
        return false
    }
}
