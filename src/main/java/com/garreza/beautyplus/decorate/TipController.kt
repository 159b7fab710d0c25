/*
 * Shows a tip made of up to three optional views and hides them together. Hiding happens five
 * seconds after show() or on the first touch of the background view.
 */
package com.garreza.beautyplus.decorate

import android.view.MotionEvent
import android.view.View

class TipController (val tipContent: View?, val tipIndicator: View?, val touchBg:View?) {
    /**
     * A single shared instance, so that hide() can cancel the pending auto-hide that show()
     * posted.
     */
    private  val hideRunnable :Runnable = Runnable { hide() }
    init {
           touchBg?.setOnTouchListener(object : View.OnTouchListener{
               override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                   hide()
                   // Returns false, so the touch is not consumed and still reaches the background
                   // view's normal handling.
                   return false
               }
           })
    }


    fun show() {
        tipContent?.visibility = View.VISIBLE
        tipIndicator?.visibility = View.VISIBLE
        touchBg?.visibility = View.VISIBLE
        tipContent?.apply {
            // Posted only when tipContent exists; if it is null, the tip stays until touched or
            // hidden.
            postDelayed(hideRunnable, 5000)
        }

    }

    fun hide() {
        tipContent?.visibility = View.GONE
        tipIndicator?.visibility = View.GONE
        touchBg?.visibility = View.GONE
        tipContent?.apply {
            // Drops every pending post of this runnable, so show() twice then hide() leaves no
            // auto-hide pending.
            removeCallbacks(hideRunnable)
        }

    }
}
