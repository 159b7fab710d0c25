/*
 * Lets a vertically scrolling child drag this layout down and back up through translationY, then
 * decides on release whether it snaps open or collapses. Downward scroll that the child leaves
 * unconsumed in onNestedScroll raises translationY. Upward scroll in onNestedPreScroll takes that
 * offset back before the child scrolls. When the nested scroll stops, onStopNestedScroll animates
 * to 0 or to full height, and only the full-height case reports to the collapse listener.
 */
package com.ixdenor.feedx.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import com.ixdenor.feedx.base.ui.VerticalViewPager

class NestedScrollingRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), NestedScrollingParent2, VerticalViewPager.PageScrollListener {
    /**
     * Created on first use; it tracks the accepted axes that onStopNestedScroll checks.
     */
    private val nestedScrollingParentHelperLazy = lazy {
        NestedScrollingParentHelper(this)
    }
    private var collapseListener: OnLayoutCollapseListener? = null

    private fun getNestedScrollingParentHelper(): NestedScrollingParentHelper {
        return nestedScrollingParentHelperLazy.value
    }

    fun setOnLayoutCollapseListener(l: OnLayoutCollapseListener?) {
        this.collapseListener = l
    }

    // Only vertical scrolls that are not fling-driven are taken over.
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return type != ViewCompat.TYPE_NON_TOUCH && axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        getNestedScrollingParentHelper().onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onNestedPreScroll(
        target: View, dx: Int, dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (dy >= 0) {
            // Consumes at most the current offset: translationY 30 and dy 50 consume 30, leave the
            // layout at 0 and pass 20 on to the child.
            consumed[1] = Math.min(translationY.toInt(), dy)
            translationY = translationY - consumed[1]
        }
    }

    override fun getNestedScrollAxes(): Int {
        return getNestedScrollingParentHelper().nestedScrollAxes
    }

    // Snaps back open, or slides fully down and reports the collapse.
    override fun onStopNestedScroll(target: View, type: Int) {
        getNestedScrollingParentHelper().onStopNestedScroll(target, type)
        // Acts only once no axis is still accepted, and skips a layout that is already at full
        // height.
        if (getNestedScrollingParentHelper().nestedScrollAxes == ViewCompat.SCROLL_AXIS_NONE && translationY < height) {
            // The threshold is 15 percent of height and the duration is 0.2 ms per pixel: with
            // height 1000, offset 100 snaps to 0 in 20 ms, while offset 400 slides to 1000 in 120
            // ms.
            if (translationY < 0.15f * height) {
                ViewCompat.animate(this@NestedScrollingRelativeLayout)
                    .translationY(0f)
                    .setDuration(Math.abs(translationY * 0.2f).toLong())
                    .start()
            } else {
                ViewCompat.animate(this@NestedScrollingRelativeLayout)
                    .translationY(height.toFloat())
                    .setDuration(Math.abs((height - translationY) * 0.2f).toLong())
                    .withEndAction {
                        collapseListener?.onLayoutCollapse()
                    }
                    .start()
            }
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // A negative dyUnconsumed at the child's top edge increases the offset; the max keeps it
        // from going below 0.
        translationY = Math.max(translationY - dyUnconsumed, 0f)
    }

}
