/*
 * Watches the activity's content view for layout passes and reports when the navigation bar height
 * read from the activity differs from the last value seen. startHeightListening attaches one
 * OnLayoutChangeListener to android.R.id.content. On each layout pass that listener rereads the
 * height, and only when it changed and condition() returns true does it store it and run the
 * callback. stopHeightListening detaches the listener held in the field, so it does something only
 * after a start.
 */
package com.garreza.beautyplus.libgame.view.screen

import android.app.Activity
import android.view.View
import com.garreza.beautyplus.libgame.util.navigationBarHeight

class NavigationBarHeightWatcher @JvmOverloads constructor(private var context: Activity, initHeight: Int = context.navigationBarHeight) {

    /**
     * Seeded from the constructor, so the first layout pass reports only if the height already
     * differs from that value.
     */
    private var lastHeight = initHeight

    private var layoutListener: View.OnLayoutChangeListener? = null

    private var contentView: View? = null

    /**
     * 开始监听高度变化
     *
     * @param condition 特定条件下再判断
     * @param function 高度变化后回调 参数为当前高度
     */
    fun startHeightListening(condition: () -> Boolean = { true }, function: (Int) -> Unit) {
        contentView = context.findViewById(android.R.id.content)

        layoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                val height = context.navigationBarHeight
                // condition is asked only after a change is seen; if it returns false, lastHeight
                // is kept, so the same change is tested again on the next layout pass.
                if (height != lastHeight && condition()) {
                    lastHeight = context.navigationBarHeight
                    function(lastHeight)
                }
            }
        }

        contentView?.addOnLayoutChangeListener(layoutListener)
    }

    /**
     * 停止监听高度变化
     */
    fun stopHeightListening() {
        contentView?.removeOnLayoutChangeListener(layoutListener)
    }
}
