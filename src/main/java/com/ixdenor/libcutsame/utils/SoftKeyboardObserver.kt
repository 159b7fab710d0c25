/*
 * Reports soft keyboard appearance and disappearance for an activity by listening to global layout
 * passes on its decor view and comparing the visible window frame height against a stored baseline
 * height. The constructor registers the listener at once, create attaches the callback right after
 * construction, and destroy unregisters it and drops the view reference.
 */
package com.ixdenor.libcutsame.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyboardObserver(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    interface OnSoftKeyBoardChangeListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden(keyboardHeight: Int)
    }

    private var rootView: View? = null
    private var lastScreenHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        val window = activity.window
        rootView = window.decorView
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView?.getWindowVisibleDisplayFrame(rect)
        val currentScreenHeight = rect.height()
        // The first layout pass only records the baseline and reports nothing.
        if (lastScreenHeight == 0) {
            lastScreenHeight = currentScreenHeight
            return
        }
        if (lastScreenHeight == currentScreenHeight) {
            return
        }
        // Only jumps over 400 pixels count. For example, a baseline of 2000 and a visible height
        // of 1200 give 800, so onKeyboardShown(800) fires and 1200 becomes the baseline. Smaller
        // changes leave the baseline untouched.
        if (lastScreenHeight - currentScreenHeight > 400) {
            // keyboard is shown
            listener?.onKeyboardShown(lastScreenHeight - currentScreenHeight)
            lastScreenHeight = currentScreenHeight
        } else if (currentScreenHeight - lastScreenHeight > 400) {
            // keyboard is hidden
            listener?.onKeyboardHidden(currentScreenHeight - lastScreenHeight)
            lastScreenHeight = currentScreenHeight
        }
    }

    fun destroy() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        rootView = null
    }

    companion object {
        fun create(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener): SoftKeyboardObserver {
            return SoftKeyboardObserver(activity).also { it.listener = onSoftKeyBoardChangeListener }
        }
    }
}
