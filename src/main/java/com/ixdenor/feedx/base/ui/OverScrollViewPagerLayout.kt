/*
 * Watches vertical drags over a child ViewPager to offer load-more and over-top gestures.
 * onInterceptTouchEvent records the down point and takes the gesture only for an upward drag on
 * the last page. onTouchEvent then slides the pager up by half the finger's travel and, on
 * release, either starts loading or snaps back. loading and canIntercept both stop any new
 * interception, and loading stays set until the caller runs finishLoading.
 */
package com.ixdenor.feedx.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * Holds a vertical pager. Pulling up past its last page loads more (the pager follows the finger
 * until finishLoading); pulling down on its first page tells the over-top listener.
 */
class OverScrollViewPagerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * This is 80 dp in pixels, so at density 2 it is 160 px, and the finger must travel 320 px up
     * because the pager moves half as far.
     */
    private val loadMoreDistance = 80 * resources.displayMetrics.density
    private var loadMoreListener: (() -> Unit)? = null
    private var overTopListener: (() -> Unit)? = null
    private var isMoveListener: ((Boolean) -> Unit)? = null
    private var canIntercept = true
    private var downY = 0f
    private var loading = false
    private var overTopNotified = false

    fun setLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    fun setOverTopListener(listener: () -> Unit) {
        overTopListener = listener
    }

    fun setIsMoveListener(listener: (Boolean) -> Unit) {
        isMoveListener = listener
    }

    fun setCanIntercept(intercept: Boolean) {
        canIntercept = intercept
    }

    fun finishLoading() {
        loading = false
        pager()?.translationY = 0f
        isMoveListener?.invoke(false)
    }

    /**
     * Takes the first child that is a ViewPager; with none, the translation writes do nothing and
     * atLastPage is false.
     */
    private fun pager(): ViewPager? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ViewPager } as ViewPager?

    private fun atLastPage(): Boolean = pager()?.let { it.adapter != null && it.currentItem == it.adapter!!.count - 1 } ?: false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canIntercept || loading) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                // Reset on each down, so the over-top listener fires at most once per touch
                // sequence.
                overTopNotified = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (dy < -touchSlop && atLastPage()) return true
                // Returns false here, so the pager keeps this downward gesture and only the
                // listener hears of it.
                if (dy > touchSlop && !overTopNotified && pager()?.currentItem == 0) {
                    overTopNotified = true
                    overTopListener?.invoke()
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val dy = ev.y - downY
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // minOf clamps the offset at 0, so a downward drag never moves the pager below its
                // rest position.
                pager()?.translationY = minOf(0f, dy / 2)
                isMoveListener?.invoke(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // For example, at density 2 a release 300 px up gives 150 px, under 160, so the
                // pager snaps back. A release 320 px up loads and leaves the pager offset until
                // finishLoading.
                if (-dy / 2 >= loadMoreDistance) {
                    loading = true
                    loadMoreListener?.invoke()
                } else {
                    finishLoading()
                }
            }
        }
        return true
    }
}
