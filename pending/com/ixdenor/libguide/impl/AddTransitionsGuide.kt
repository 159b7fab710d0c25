package com.ixdenor.libguide.impl

import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.ixdenor.infrastructure.device.ScreenUtils2
import com.ixdenor.libguide.GuideBase
import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.GuideManager
import com.ixdenor.libguide.R

/**
 * Watches layout and scroll so the popup hides when the target nears a screen edge and comes back
 * when scrolling returns it.
 */
class AddTransitionsGuide(target: View, type: String, guideStateCallback: (String, Int) -> Unit = { _, _ -> }) : GuideBase(target,type, guideStateCallback), ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {


    override fun onGlobalLayout() {
        val location = IntArray(2)
        target.getLocationOnScreen(location)
        GuideLogger.debug(TAG,"重新测量布局" + "${location[0]},${location[1]}" )
        // hide the guide once the target gets too close to a screen edge
        if (location[0] > getScreenWidth() - ScreenUtils2.dp2px(86F)/2 || location[0] < ScreenUtils2.dp2px(86F)/2) {
            // isShowing keeps this from hiding twice; layout changes only hide, and only
            // onScrollChanged shows it again.
            if (isShowing) {
                popupWindow.dismiss()
                GuideManager.hideGuide(true,true)
                isShowing = false
            }
            return
        }
    }

    override fun onScrollChanged() {
        val location = IntArray(2)
        target.getLocationOnScreen(location)
        // The margin is half the 86dp popup width: at density 3 that is 129px, so a target at x =
        // 100 hides the guide.
        if (location[0] > getScreenWidth() - ScreenUtils2.dp2px(86F)/2 || location[0] < ScreenUtils2.dp2px(86F)/2) {
            if (isShowing) {
                GuideLogger.debug("GuideManager","滚动消失")
                GuideManager.hideGuide(true,true)
                isShowing = false
            }
            return
        } else if (!isShowing && isTargetVisible()){
            GuideLogger.debug("GuideManager","滚动显示")
            // Centres the 86dp popup on the target; the negative y offset lifts it above the
            // target by its height plus 79dp.
            val xOffset = target.width / 2 - ScreenUtils2.dp2px(86F)/2
            val yOffset = target.height + ScreenUtils2.dp2px(79F)
            showPopup(target, xOffset, - yOffset)
            GuideManager.setState(0)
            isShowing = true
            return
        } else {
            return
        }
    }

    // Removing both listeners stops a later scroll or layout pass from showing the guide again
    // after dismiss.
    override fun dismiss() {
        super.dismiss()
        target.viewTreeObserver.removeOnScrollChangedListener(this)
        target.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun getTitleResId(): Int {
        return R.string.add_transitions
    }

    // Listeners are added on every call, even when this returns false, so a later scroll can still
    // show the guide.
    override fun tryShow(): Boolean {
        target.viewTreeObserver.addOnScrollChangedListener(this)
        target.viewTreeObserver.addOnGlobalLayoutListener(this)
        if (!isShowing && isTargetVisible()) {
            val location = IntArray(2)
            target.getLocationOnScreen(location)
            GuideLogger.debug(TAG,"需要显示AddTransitionsGuide" +"${location[0]},${getScreenWidth()}" )
            if (location[0] < getScreenWidth() - ScreenUtils2.dp2px(86F)/2 && location[0] > ScreenUtils2.dp2px(86F)/2) {
                GuideLogger.debug(TAG,"显示AddTransitionsGuide" )
                val xOffset = target.width / 2 - ScreenUtils2.dp2px(86F)/2
                val yOffset = target.height + ScreenUtils2.dp2px(79F)
                val fitToScreen =
                    showPopup(target, xOffset, - yOffset)
                isShowing = !fitToScreen
                return isShowing
            }
            return false
        }
        return false
    }

    // Only View.VISIBLE counts; an ancestor's visibility is not checked.
    private fun isTargetVisible():Boolean {
        GuideLogger.debug(TAG,(target.visibility == View.VISIBLE).toString())
        return target.visibility == View.VISIBLE
    }

    override fun adjustIndicatorLayout(contentView: View) {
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
