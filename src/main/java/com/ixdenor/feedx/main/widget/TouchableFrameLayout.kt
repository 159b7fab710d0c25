/*
 * A FrameLayout that gives a settable callback the first look at every touch event it dispatches.
 */
package com.ixdenor.feedx.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onDispatchTouchEvent: ((event: MotionEvent?) -> Boolean)? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A true result consumes the event and children never see it. A false result or a null
        // callback falls through to normal dispatch.
        return onDispatchTouchEvent?.invoke(ev) == true || super.dispatchTouchEvent(ev)
    }
}
