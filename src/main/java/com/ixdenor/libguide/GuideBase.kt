package com.ixdenor.libguide

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ixdenor.infrastructure.device.ScreenSizeUtils

/**
 * A guide shown as a popup next to its target view. showGuide() decides where; the popup reports
 * state 0 when it shows and 1 when it is dismissed.
 */
abstract class GuideBase(
    val targetView: View,
    private val type: String,
    private val guideStateCallback: (String, Int) -> Unit
) : GuideHost {

    var isHandled = false

    val popupWindow: PopupWindow by lazy {
        val contentView = LayoutInflater.from(targetView.context).inflate(getLayoutResId(), null)
        contentView.findViewById<TextView>(R.id.tvGuideTips)?.setText(getTitleResId())
        layoutContent(contentView)
        PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = false
            contentView.setOnClickListener { GuideManager.hideGuide() }
        }
    }

    abstract fun getTitleResId(): Int

    open fun getLayoutResId(): Int = R.layout.dialog_guide_bottom

    /** Shows the popup where the guide wants it; true when it shows. */
    abstract fun showGuide(): Boolean

    open fun layoutContent(contentView: View) {}

    fun getScreenWidth(): Int = ScreenSizeUtils.getScreenWidth(targetView.context)

    /** Shows the popup below anchor, moved by the offsets. Returns true when it cannot show. */
    fun showPopup(anchor: View, xOff: Int, yOff: Int): Boolean {
        val activity = anchor.context as? Activity
        if (activity == null || activity.isFinishing || anchor.windowToken == null) {
            return true
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff)
        guideStateCallback(type, 0)
        return false
    }

    /** Closes the popup so the guide can be shown again. */
    fun reset() {
        if (popupWindow.isShowing) popupWindow.dismiss()
        isHandled = false
    }

    override fun isAvailable(): Boolean = showGuide()

    override fun getGuideName(): String = type

    override fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
        guideStateCallback(type, 1)
    }
}
