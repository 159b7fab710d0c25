/*
 * Bottom-anchored dialog that offers report, logout and delete actions, each shown or hidden by a
 * bit in the constructor's flag. Clicking an action passes its flag constant to the listener from
 * setOnActionListener and then dismisses; cancel only dismisses.
 */
package com.ixdenor.feedx.main.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.TintTextView
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show
import com.ixdenor.ui.dialog.BaseDialog

class MoreDialog(
    context: Context,
    private val flag: Int
) : BaseDialog(context) {

    /**
     * Read at click time, so it may be set before or after showing; while null, the actions only
     * dismiss.
     */
    private var listener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window setup runs before setContentView and anchors the dialog at the bottom, at full
        // width and content height.
        setupWindow()
        setContentView(R.layout.dialog_user_more)

        // Each button checks only its own bit, e.g. flag 3 (FLAG_REPORT_AND_LOGOUT) shows report
        // and logout and hides delete.
        if (flag and FLAG_REPORT != 0) {
            findViewById<TintTextView>(R.id.reportBtn)?.show()
        } else {
            findViewById<TintTextView>(R.id.reportBtn)?.gone()
        }

        if (flag and FLAG_LOGOUT != 0) {
            findViewById<TintTextView>(R.id.logoutBtn)?.show()
        } else {
            findViewById<TintTextView>(R.id.logoutBtn)?.gone()
        }

        if (flag and FLAG_DELETE != 0) {
            findViewById<TintTextView>(R.id.deleteBtn)?.show()
        } else {
            findViewById<TintTextView>(R.id.deleteBtn)?.gone()
        }

        findViewById<View>(R.id.cancelBtn)?.setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.reportBtn)?.setOnClickListener {
            this@MoreDialog.listener?.invoke(FLAG_REPORT)
            dismiss()
        }

        findViewById<View>(R.id.logoutBtn)?.setOnClickListener {
            this@MoreDialog.listener?.invoke(FLAG_LOGOUT)
            dismiss()
        }

        findViewById<View>(R.id.deleteBtn)?.setOnClickListener {
            this@MoreDialog.listener?.invoke(FLAG_DELETE)
            dismiss()
        }
    }

    private fun setupWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.feed_container_bg
            )
        )
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The attributes are changed in place, so they are passed back through
            // onWindowAttributesChanged to take effect.
            onWindowAttributesChanged(it)
        }
    }

    fun setOnActionListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    companion object {
        /**
         * Distinct powers of two, so they can be combined with or; the listener receives exactly
         * one of these three.
         */
        const val FLAG_REPORT = 1
        const val FLAG_LOGOUT = 2
        const val FLAG_DELETE = 4

        /**
         * Preset masks for callers; FLAG_REPORT_AND_LOGOUT equals 3.
         */
        const val FLAG_REPORT_ONLY = FLAG_REPORT
        const val FLAG_LOGOUT_ONLY = FLAG_LOGOUT
        const val FLAG_REPORT_AND_LOGOUT = FLAG_REPORT or FLAG_LOGOUT
    }
}
