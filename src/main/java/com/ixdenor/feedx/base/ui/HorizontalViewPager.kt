/*
 * A ViewPager whose touch handling is gated by pageScrollEnable: when that is false, both touch
 * hooks return false without calling ViewPager's own, so drags neither turn pages nor get taken
 * from child views.
 */
package com.ixdenor.feedx.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still works.
 */
class HorizontalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var pageScrollEnable = true

    fun setPageScrollEnable(enable: Boolean) {
        pageScrollEnable = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pageScrollEnable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        pageScrollEnable && super.onTouchEvent(ev)
}
