/*
 * Extends a horizontal scroller so that it reports touch start and end, every scroll change, and a
 * scroll state that is idle, touch-scroll or fling. The touch hooks set isTouching, and
 * onScrollChanged uses it to choose between touch-scroll and fling. Idle is found by polling:
 * after the finger lifts or after a scroll change without touch, a delayed main-looper message
 * compares scrollX with its last reading. State callbacks fire only when the state actually
 * changes.
 */
package com.ixdenor.libvideoedit.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * 添加了一些扩展，支持用户操作监听
 */

class ScrollListenerView : HorizontalScrollView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var isTouching = false
    var onScrollListener: OnScrollListener? = null
    /**
     * Runs on the main looper. Each check compares scrollX with the value read at the previous
     * check, and reports idle only if the finger is up and the value is unchanged.
     */
    private val mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {

        // Holds scrollX from the previous check; starting and resetting at Int.MIN_VALUE means
        // each new run needs two checks, e.g. stopping at 500 stores 500 first and reports idle 80
        // ms later.
        private var lastScrollY = Int.MIN_VALUE

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == Companion.MSG_SCROLL_CHECK) {
                val scrollY = scrollX
                val off = 0
                if (!isTouching && lastScrollY == scrollY) {
                    lastScrollY = Int.MIN_VALUE
                    setScrollState(off)
                } else {
                    lastScrollY = scrollY
                    scheduleIdleCheck()
                }
                return true
            }
            return false
        }
    })

    private fun scheduleIdleCheck() {
        // Removing the pending check first keeps at most one queued, so each new scroll change
        // pushes the idle check back instead of stacking checks.
        mHandler.removeMessages(Companion.MSG_SCROLL_CHECK)
        mHandler.sendEmptyMessageDelayed(Companion.MSG_SCROLL_CHECK, Companion.SCROLL_IDLE_DELAY.toLong())
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // While touching, only the state is set; the idle check is scheduled on finger up, because
        // a held finger can keep the view still without being idle.
        if (isTouching) {
            setScrollState(Companion.SCROLL_STATE_TOUCH_SCROLL)
        } else {
            setScrollState(SCROLL_STATE_FLING)
            scheduleIdleCheck()
        }
        if (onScrollListener != null) {
            onScrollListener!!.onScroll(this, isTouching, l, t, oldl, oldt)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercept sees DOWN and UP even when a child handles the gesture; onTouchEvent catches
        // UP when this view consumes the gesture itself.
        onTouchDown(ev)
        onTouchUp(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        onTouchUp(ev)
        return super.onTouchEvent(ev)
    }

    private fun onTouchDown(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isTouching = true
            if (onScrollListener != null) {
                onScrollListener!!.onTouched(isTouching)
            }
        }
    }

    private fun onTouchUp(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                scheduleIdleCheck()
                if (onScrollListener != null) {
                    onScrollListener!!.onTouched(isTouching)
                }
            }
        }
    }


    interface OnScrollListener {
        /**
         * Every method has a default body that only logs, so implementers override just the
         * callbacks they need.
         */
        fun onScroll(view: ScrollListenerView, isTouching: Boolean, l: Int, t: Int, oldl: Int, oldt: Int) {
            Log.d(TAG, "onScroll:$isTouching")
        }

        fun onTouched(isTouching: Boolean) {
            Log.d(TAG, "onTouched:$isTouching")
        }

        fun onScrollStateChanged(view: ScrollListenerView, state: Int) {
            Log.d(TAG, "onScrollStateChanged:$state")
        }

    }

    private var mScrollState = Companion.SCROLL_STATE_IDLE

    private fun setScrollState(state: Int) {
        // Repeated states are dropped, so listeners get onScrollStateChanged only on a transition.
        if (mScrollState != state) {
            mScrollState = state
            if (onScrollListener != null) {
                onScrollListener!!.onScrollStateChanged(this, state)
            }
        }
    }

    companion object {
        const val TAG = "ScrollListenerView"
        const val SCROLL_STATE_IDLE = 0
        private const val MSG_SCROLL_CHECK = 1

        var SCROLL_STATE_FLING = 2
        /**
         * Delay in milliseconds between idle checks.
         */
        private const val SCROLL_IDLE_DELAY = 80
        const val SCROLL_STATE_TOUCH_SCROLL = 1
    }

}
