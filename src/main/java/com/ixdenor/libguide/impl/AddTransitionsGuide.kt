package com.ixdenor.libguide.impl

import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.GuideManager
import com.ixdenor.libguide.R

/**
 * Watches layout and scroll so the popup hides when the targetView nears a screen edge and comes back
 * when scrolling returns it.
 */
class AddTransitionsGuide(targetView: View, type: String, guideStateCallback: (String, Int) -> Unit = { _, _ -> }) : GuideBase(targetView,type, guideStateCallback), ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {


    override fun onGlobalLayout() {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        GuideLogger.d(TAG,"重新测量布局" + "${location[0]},${location[1]}" )
        // hide the guide once the targetView gets too close to a screen edge
        if (location[0] > getScreenWidth() - ScreenSizeUtils.dp2px(86F)/2 || location[0] < ScreenSizeUtils.dp2px(86F)/2) {
            // isHandled keeps this from hiding twice; layout changes only hide, and only
            // onScrollChanged shows it again.
            if (isHandled) {
                popupWindow.dismiss()
                GuideManager.hideGuide(true,true)
                isHandled = false
            }
            return
        }
    }

    override fun onScrollChanged() {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        // The margin is half the 86dp popup width: at density 3 that is 129px, so a targetView at x =
        // 100 hides the guide.
        if (location[0] > getScreenWidth() - ScreenSizeUtils.dp2px(86F)/2 || location[0] < ScreenSizeUtils.dp2px(86F)/2) {
            if (isHandled) {
                GuideLogger.d("GuideManager","滚动消失")
                GuideManager.hideGuide(true,true)
                isHandled = false
            }
            return
        } else if (!isHandled && isTargetVisible()){
            GuideLogger.d("GuideManager","滚动显示")
            // Centres the 86dp popup on the targetView; the negative y offset lifts it above the
            // targetView by its height plus 79dp.
            val xOffset = targetView.width / 2 - ScreenSizeUtils.dp2px(86F)/2
            val yOffset = targetView.height + ScreenSizeUtils.dp2px(79F)
            showPopup(targetView, xOffset, - yOffset)
            GuideManager.state = GuideManager.STATE_SHOWING
            isHandled = true
            return
        } else {
            return
        }
    }

    // Removing both listeners stops a later scroll or layout pass from showing the guide again
    // after dismiss.
    override fun dismiss() {
        super.dismiss()
        targetView.viewTreeObserver.removeOnScrollChangedListener(this)
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun getTitleResId(): Int {
        return R.string.add_transitions
    }

    // Listeners are added on every call, even when this returns false, so a later scroll can still
    // show the guide.
    override fun showGuide(): Boolean {
        targetView.viewTreeObserver.addOnScrollChangedListener(this)
        targetView.viewTreeObserver.addOnGlobalLayoutListener(this)
        if (!isHandled && isTargetVisible()) {
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            GuideLogger.d(TAG,"需要显示AddTransitionsGuide" +"${location[0]},${getScreenWidth()}" )
            if (location[0] < getScreenWidth() - ScreenSizeUtils.dp2px(86F)/2 && location[0] > ScreenSizeUtils.dp2px(86F)/2) {
                GuideLogger.d(TAG,"显示AddTransitionsGuide" )
                val xOffset = targetView.width / 2 - ScreenSizeUtils.dp2px(86F)/2
                val yOffset = targetView.height + ScreenSizeUtils.dp2px(79F)
                val fitToScreen =
                    showPopup(targetView, xOffset, - yOffset)
                isHandled = !fitToScreen
                return isHandled
            }
            return false
        }
        return false
    }

    // Only View.VISIBLE counts; an ancestor's visibility is not checked.
    private fun isTargetVisible():Boolean {
        GuideLogger.d(TAG,(targetView.visibility == View.VISIBLE).toString())
        return targetView.visibility == View.VISIBLE
    }

    override fun layoutContent(contentView: View) {
        contentView.findViewById<View>(R.id.indicator)!!.let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            it.layoutParams = layoutParams
        }
    }

    companion object {
        private const val TAG = "AddTransitionsGuide"
    }
}
