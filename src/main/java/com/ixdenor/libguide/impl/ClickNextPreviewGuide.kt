/*
 * Configures a popup guide that shows the click-next-to-preview title above the targetView with no
 * horizontal offset, and pins its indicator to the end side.
 */
package com.ixdenor.libguide.impl

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.R

class ClickNextPreviewGuide(targetView: View, type: String, guideStateCallback: (String, Int) -> Unit = { _, _ -> }) : GuideBase(targetView, type, guideStateCallback){

    override fun getTitleResId(): Int {
        return R.string.click_next_see_preview
    }

    override fun showGuide(): Boolean {
        if(!isHandled) {
            // Puts the popup above the targetView: at density 2 with a 100px targetView, offset = -(100 +
            // 120 - 20) = -200.
            val offsetY = - (targetView.height +  ScreenSizeUtils.dp2px(60F) - ScreenSizeUtils.dp2px(10F))
            val fitToScreen =
                showPopup(targetView, 0, offsetY)
            // The stored and returned value is the negation of showPopup's result; once it is
            // true, the guard above makes later showGuide calls return false.
            isHandled = !fitToScreen
            return isHandled
        }
        return false
    }

    override fun layoutContent(contentView: View) {
        contentView.findViewById<View>(R.id.indicator)!!.let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            // The indicator sits at the end edge, 28dp in from it.
            layoutParams.rightMargin =  ScreenSizeUtils.dp2px(28F)
            layoutParams.gravity=Gravity.END
            it.layoutParams = layoutParams
        }
    }
}
