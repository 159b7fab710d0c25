/*
 * Shows a progress dialog with one of two custom layouts and no background dim, and reports
 * closing through an optional callback. The companion's create sets showClose, message and the
 * callback before it calls show. That order matters because onCreate reads these fields on first
 * show to choose the layout, and setting them later does not rebuild it. The close icon and the
 * back key both dismiss the dialog and run the callback, and updateMessage replaces the text
 * afterwards.
 */
package com.garreza.beautyplus.libgame.widget

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.garreza.beautyplus.libgame.R

class GameLoadingDialog @JvmOverloads constructor(
    context: Context, theme: Int = ProgressDialog.THEME_HOLO_LIGHT
) : ProgressDialog(context, theme) {
    private var showClose = false

    private var message: String? = null

    fun updateMessage(msg: String) {
        // Only a dialog created with a non-empty message has a visible tvMessage, so any other
        // dialog ignores updates.
        if (message.isNullOrEmpty()) return
        val tvMessage = findViewById<TextView>(R.id.tvMessage)
        tvMessage?.run {
            text = msg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The closeable layout is used when the close icon, a message or both are wanted.
        if (showClose || !message.isNullOrEmpty()) {
            setContentView(R.layout.diamond_layout_loading_dialog_closeable)
            val ivClose = findViewById<View>(R.id.ivClose)
            ivClose?.run {
                visibility = if (showClose) View.VISIBLE else View.GONE
                setOnClickListener {
                    dismiss()
                    closeCallback?.invoke()
                }
            }
            val tvMessage = findViewById<TextView>(R.id.tvMessage)
            tvMessage?.run {
                visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
                message?.let {
                    text = it
                }
            }
        } else {
            setContentView(R.layout.diamond_layout_loading_dialog)
        }
        val dialogWindow = window
        dialogWindow?.run {
            val lp = attributes
            lp.dimAmount = 0.0f //去背景遮罩
            attributes = lp
            setGravity(Gravity.CENTER)
            setIndeterminate(false)
        }
    }

    private var closeCallback: (() -> Unit)? = null

    override fun onBackPressed() {
        // create made the dialog non-cancelable, so the base call does not cancel it and the
        // dialog is still showing here; it is closed by hand after the callback runs.
        super.onBackPressed()
        if (isShowing) {
            closeCallback?.invoke()
            dismiss()
        }
    }

    companion object Builder {
        fun create(
            context: Context,
            showClose: Boolean = false,
            message: String? = null,
            callback: (() -> Unit)? = null
        ): GameLoadingDialog {
            val dialog = GameLoadingDialog(context, ProgressDialog.THEME_HOLO_LIGHT).apply {
                this.showClose = showClose
                this.message = message
                this.closeCallback = callback
                setCancelable(false)
                isIndeterminate = false
                max = 100
            }
            // The dialog is shown only for an Activity that is not finishing, and errors from show
            // are dropped, so callers may get back a dialog that is not showing.
            if (context is Activity && !context.isFinishing) {
                try {
                    dialog.show()
                } catch (e: Exception) {
                }
            }
            return dialog
        }
    }
}
