/*
 * Shows a dialog with confirm and cancel buttons. Callers pass texts through the setters before
 * the dialog is first created. onCreate then copies those texts into the layout and wires each
 * button to run its optional callback before dismissing.
 */
package com.ixdenor.libcutsame.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.ixdenor.infrastructure.util.setVisible
import com.ixdenor.libcutsame.R

class ConfirmCancelDialog(
    context: Context,
    private val onConfirm: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
) : BaseDialog(context) {

    /**
     * An empty title or content hides the matching view in onCreate. The confirm and cancel texts
     * are applied even when they are empty.
     */
    private var title: String = ""
    private var content: String = ""
    private var confirmText: String = ""
    private var cancelText: String = ""

    /**
     * The fields are read only here, so setter calls made after the dialog has been created don't
     * change what is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_confirm_cancel_dialog)
        findViewById<Button>(R.id.confirm)!!.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
        with(findViewById<TextView>(R.id.title)!!) {
            setVisible(title.isNotEmpty())
            text = title
        }
        with(findViewById<TextView>(R.id.content)!!) {
            setVisible(content.isNotEmpty())
            text = content
        }

        with(findViewById<Button>(R.id.confirm)!!) {
            text = confirmText
        }
        with(findViewById<TextView>(R.id.cancel)!!) {
            text = cancelText
        }
    }

    fun setTitle(text: String) {
        this.title = text
    }

    fun setContent(text: String) {
        this.content = text
    }

    fun setConfirmText(text: String) {
        this.confirmText = text
    }

    fun setCancelText(text: String) {
        this.cancelText = text
    }


}
