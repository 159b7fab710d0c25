/*
 * Shows a save-or-cancel prompt that cannot be closed by touching outside it. Each button runs its
 * callback, dismisses the dialog, then logs a "template_drafts_popup" event with the chosen
 * action. show() logs its own "show" event only after the dialog opens.
 */
package com.ixdenor.libcutsame.view

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixdenor.libcutsame.CutSameManager
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.widget.dialog.BaseDialog

class SaveDialog(context: Context,
    private val onSave: () -> Unit = {},
    private val onCancel: () -> Unit = {},
) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_dialog_save)
        setCanceledOnTouchOutside(false)
        // The callback runs before dismiss, so the dialog is still showing while onSave executes.
        findViewById<Button>(R.id.tvResumeNow)!!.setOnClickListener {
            onSave()
            dismiss()
            CutSameManager.context.onEvent("template_drafts_popup", hashMapOf("action" to "save"))
        }
        findViewById<TextView>(R.id.tvCancelResume)!!.setOnClickListener {
            onCancel()
            dismiss()
            CutSameManager.context.onEvent("template_drafts_popup", hashMapOf("action" to "cancel"))
        }
        // The close icon only dismisses: it runs neither callback and logs no event.
        findViewById<ImageView>(R.id.save_dialog_close)!!.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        // A throw from super.show() is printed and swallowed, and the "show" event is then
        // skipped.
        try {
            super.show()
            CutSameManager.context.onEvent("template_drafts_popup", hashMapOf("action" to "show"))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
