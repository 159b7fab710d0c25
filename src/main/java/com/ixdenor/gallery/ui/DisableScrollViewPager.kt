/*
 * A ViewPager that never intercepts or consumes touches, so swipes cannot change pages and touch
 * events fall through to the parent; pages change only from code.
 */
package com.ixdenor.gallery.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class DisableScrollViewPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ViewPager(context, attributeSet) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 返回false表示不拦截事件
        return false
    }

    // 禁用滑动事件
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
