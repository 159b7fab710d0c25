/*
 * Stores texts and listeners in fields and copies them onto the views only in onStart. Setters
 * called before a show, or between two shows, take effect at the next show, not while the dialog
 * is visible. Clicks only forward to the stored listeners; nothing here dismisses the dialog.
 */
package com.ixdenor.libcutsame.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixdenor.infrastructure.util.setVisible
import com.ixdenor.libcutsame.R

/**
 * Title, content, a positive button and a cancel text, each click handled by its listener. The
 * texts and listeners may be set again while the dialog is kept for another use.
 */
class ConfirmDialog(context: Context) : BaseDialog(context) {
    private var title: CharSequence = ""
    private var content: String = ""
    private var positiveText: String = ""
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_confirm_cancel_dialog)
        // The cancel label is set once here; every other text is applied in onStart.
        findViewById<TextView>(R.id.cancel)!!.setText(R.string.str_cancel)
    }

    override fun onStart() {
        super.onStart()
        // The lambdas read the listener fields at click time, so a listener set while the dialog
        // is showing is still used.
        findViewById<TextView>(R.id.confirm)!!.setOnClickListener { positiveListener?.onClick(it) }
        findViewById<TextView>(R.id.cancel)!!.setOnClickListener { negativeListener?.onClick(it) }
        findViewById<TextView>(R.id.confirm)!!.text = positiveText
        with(findViewById<TextView>(R.id.title)!!) {
            // An empty title or content hides its view instead of leaving a blank line.
            setVisible(title.isNotEmpty())
            text = title
        }
        with(findViewById<TextView>(R.id.content)!!) {
            setVisible(content.isNotEmpty())
            text = content
        }
    }

    override fun setTitle(title: CharSequence?) {
        // A null title is stored as empty, which hides the title view at the next onStart.
        this.title = title ?: ""
    }

    fun setContent(text: String) {
        content = text
    }

    fun setPositiveText(text: String) {
        positiveText = text
    }

    fun setPositiveClickListener(listener: View.OnClickListener) {
        positiveListener = listener
    }

    fun setNegativeClickListener(listener: View.OnClickListener) {
        negativeListener = listener
    }
}
