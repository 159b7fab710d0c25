/*
 * Measures the soft keyboard's height by showing an invisible, zero-width, full-height popup whose
 * window resizes with the input method, and reports every layout pass to a single observer as a
 * height and the current orientation. The constructor attaches a global layout listener to the
 * popup's container. start shows the popup once the activity's content view has a window token,
 * and close drops the observer before dismissing. Each pass subtracts the bottom of the
 * container's visible frame from the display height.
 */
package com.lm.components.utils

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

class KeyboardHeightPopup(private val activity: Activity)
    : PopupWindow(activity) {

    private val popupContainer: View // parent view
    private val anchorView: View // any view to pop up from. Using the contentView would be wise
    private var keyboardHeightObserver: ((Int, Int) -> Unit)? = null

    init {
        anchorView = activity.findViewById<View>(android.R.id.content)!!
        popupContainer = FrameLayout(activity)
        popupContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView = popupContainer
        // Adjust-resize shrinks the popup's window when the keyboard opens, which is what moves
        // the visible frame's bottom up.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        popupContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                calculateKeyboardHeight()
            }
        })
    }


    private fun getOrientation(): Int {
        return activity.resources.configuration.orientation
    }

    fun start() {
        // Showing a popup without a window token fails, so start does nothing until the activity's
        // view is attached; calls while already showing are ignored.
        if (!isShowing && anchorView.windowToken != null) {
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        // Clearing the observer first means layout passes triggered by the dismissal no longer
        // reach the caller.
        keyboardHeightObserver = null
        dismiss()
    }

    fun setKeyboardHeightObserver(observer: (keyboardHeight: Int, orientation: Int) -> Unit) {
        keyboardHeightObserver = observer
    }

    private fun calculateKeyboardHeight() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()

        popupContainer.getWindowVisibleDisplayFrame(rect)

        // For example, a 2000-pixel display with a visible frame ending at 1200 gives 800.
        val keyboardHeight = screenSize.y - rect.bottom // rect.bottom = screen height when keyboard closed

        notifyObserver(keyboardHeight, getOrientation())
    }

    private fun notifyObserver(keyboardHeight: Int, orientation: Int) {
        keyboardHeightObserver?.invoke(keyboardHeight, orientation)
    }
}
