package com.ixdenor.feedx.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that pages vertically: swipes up and down turn the pages, and each page slides in
 * from below. Scrolling can be switched off while the page is busy.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /** Views that follow the pager's vertical scrolling. */
    interface PageScrollListener

    private var scrollDisabled = false

    init {
        setPageTransformer(true) { page: View, position: Float ->
            page.translationX = page.width * -position
            page.translationY = if (position in -1f..1f) page.height * position else 0f
        }
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /** Shows item once the adapter has told the pager of its new pages (callers notify right after). */
    fun setDefaultItem(item: Int) {
        post { setCurrentItem(item, false) }
    }

    fun setDisableScroll(disable: Boolean) {
        scrollDisabled = disable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollDisabled) return false
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (scrollDisabled) return false
        return super.onTouchEvent(swapXY(ev))
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val x = ev.x / width * height
        val y = ev.y / height * width
        ev.setLocation(y, x)
        return ev
    }
}
