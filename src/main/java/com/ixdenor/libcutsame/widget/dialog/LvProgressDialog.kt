/*
 * Keeps all display state in fields and pushes it to the views through updateViews, which every
 * setter that changes visible state calls. findViewById returns null before onCreate sets the
 * layout, so earlier calls only store their values, and onCreate's own updateViews then applies
 * them. setSuccessText and setFailText only store their text, with no view update.
 */
package com.ixdenor.libcutsame.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixdenor.libcutsame.R

/**
 * Loading dialog of the template and media preparation: a progress bar with the loading text
 * (and the percentage when asked), the success text on finish, and an optional cancel button.
 */
class LvProgressDialog(context: Context) : BaseDialog(context) {

    private var loadingText: String = ""
    private var successText: String = ""
    private var failText: String = ""
    private var cancelEnable = false
    private var showPercent = false
    private var progress = 0
    private var cancelCallback: (() -> Unit)? = null

    fun setLoadingText(text: String) {
        loadingText = text
        updateViews()
    }

    fun setSuccessText(text: String) {
        successText = text
    }

    fun setFailText(text: String) {
        failText = text
    }

    fun setCancelEnable(enable: Boolean) {
        cancelEnable = enable
        updateViews()
    }

    fun setShowPercent(show: Boolean) {
        showPercent = show
        updateViews()
    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    fun setProgress(value: Int) {
        // The value is stored unclamped. The ProgressBar keeps it within its own range, but the
        // percentage text shows it as given.
        progress = value
        updateViews()
    }

    /** Shows the success text at full progress, then closes. */
    fun onFinish() {
        // The views are written directly instead of through updateViews, so the success text
        // replaces the loading text and any percentage.
        progress = 100
        findViewById<ProgressBar>(R.id.lv_progress_bar)?.progress = progress
        findViewById<TextView>(R.id.lv_progress_text)?.text = successText
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_lv_progress_dialog)
        findViewById<View>(R.id.lv_progress_cancel)?.setOnClickListener {
            // The callback runs first and the dialog then closes; with no callback set, the button
            // still closes it.
            cancelCallback?.invoke()
            dismiss()
        }
        updateViews()
    }

    private fun updateViews() {
        findViewById<ProgressBar>(R.id.lv_progress_bar)?.progress = progress
        findViewById<TextView>(R.id.lv_progress_text)?.text =
            if (showPercent) "$loadingText $progress%" else loadingText
        findViewById<View>(R.id.lv_progress_cancel)?.visibility =
            if (cancelEnable) View.VISIBLE else View.GONE
    }
}
