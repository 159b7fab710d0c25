/*
 * Configures a popup guide that shows the select-material-from-album title above the targetView
 * with no horizontal offset, and moves its indicator 26.5dp in from the left.
 */
package com.ixdenor.libguide.impl

import android.view.View
import android.widget.LinearLayout

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.R

class SelectMaterialGuide(targetView: View, type: String, guideStateCallback: (String, Int) -> Unit = { _, _ -> }) : GuideBase(targetView, type, guideStateCallback){

    override fun getTitleResId(): Int {
        return R.string.select_material_from_album
    }

    override fun showGuide(): Boolean {
        if(!isHandled) {
            // Puts the popup above the targetView: at density 2 with a 100px targetView, offset = -(100 +
            // 120 - 32) = -188.
            val offsetY = - (targetView.height +  ScreenSizeUtils.dp2px(60F) - ScreenSizeUtils.dp2px(16F))
            val fitToScreen =
                showPopup(targetView, 0, offsetY)
            // Stores and returns the negation of showPopup's result; a true value makes later
            // showGuide calls return false without showing anything.
            isHandled = !fitToScreen
            return isHandled
        }
        return false
    }

    override fun layoutContent(contentView: View) {
        contentView.findViewById<View>(R.id.indicator)!!.let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            // Only the left margin changes here; the indicator keeps whatever gravity its layout
            // gives it.
            layoutParams.leftMargin =  ScreenSizeUtils.dp2px(26.5F)
            it.layoutParams = layoutParams
        }
    }
}
