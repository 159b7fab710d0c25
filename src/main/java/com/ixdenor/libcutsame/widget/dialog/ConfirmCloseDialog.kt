/*
 * Shows a dialog with one confirm button and a close icon. The setters store the title, content,
 * button text and close-icon visibility, and onCreate applies them to the layout. The confirm
 * button runs onConfirm and dismisses. The close icon and any cancellation run onClose.
 */
package com.ixdenor.libcutsame.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixdenor.infrastructure.util.setVisible
import com.ixdenor.libcutsame.R

class ConfirmCloseDialog(
    context: Context,
    private val onClose: () -> Unit,
    private val onConfirm: () -> Unit
) : BaseDialog(context) {

    private var textTitle: String = ""
    private var textContent: String = ""
    private var textConfirm: String = ""
    private var closeButtonVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_confirm_dialog)
        findViewById<View>(R.id.ivClose)!!.setOnClickListener {
            onClose()
            dismiss()
        }
        findViewById<Button>(R.id.btnConfirm)!!.setOnClickListener {
            onConfirm()
            dismiss()
        }
        // Cancelling also reports onClose. This includes the cancel that super.onBackPressed
        // performs when the dialog is cancelable.
        setOnCancelListener { onClose() }
        findViewById<TextView>(R.id.tvContent)!!.text = textContent
        findViewById<Button>(R.id.btnConfirm)!!.text = textConfirm

        if (TextUtils.isEmpty(textTitle)) {
            findViewById<TextView?>(R.id.tvTitle)?.visibility = View.GONE
        } else {
            findViewById<TextView?>(R.id.tvTitle)?.text = textTitle
            findViewById<TextView?>(R.id.tvTitle)?.visibility = View.VISIBLE
        }
        // The icon is changed only when it should be hidden, so otherwise the layout's own
        // visibility applies.
        if (closeButtonVisible.not()) {
            findViewById<View>(R.id.ivClose)!!.setVisible(closeButtonVisible)
        }
    }

    fun setTitle(title: String) {
        textTitle = title
    }

    fun setContent(content: String) {
        textContent = content
    }

    fun setBtnText(text: String) {
        textConfirm = text
    }

    fun setCloseButtonVisible(visible: Boolean) {
        closeButtonVisible = visible
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This dismisses even when the dialog is not cancelable, so back always closes it. onClose
        // runs only if a cancel actually happened.
        this.dismiss()
    }


}
