/*
 * Builds a dialog that shows a title string chosen by the caller; its single button closes the
 * dialog and then runs the onDismiss callback.
 */
package com.ixdenor.libguide.impl

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.ixdenor.libguide.GuideLogger
import com.ixdenor.libguide.R

class TemplatePublishGuide(context: Context, private val titleRes: Int, private val onDismiss: () -> Unit ={}) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_guide_publist_template)
        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_title_resume_design)!!.setText(titleRes)

        findViewById<View>(R.id.tvResumeNow)!!.setOnClickListener {
            dismiss()
            onDismiss()
        }
    }

    override fun dismiss() {
        try {
            // An IllegalArgumentException from the base dismiss is logged as a warning and
            // swallowed instead of being thrown on.
            super.dismiss()
        } catch (ex: IllegalArgumentException) {
            GuideLogger.w(TAG, "ex: ${ex}")
        }
    }

    companion object {
        /**
         * This only builds the dialog; the caller still has to show it.
         */
        fun create(context: Context, titleRes: Int, onDismiss: () -> Unit ={}): TemplatePublishGuide {
            return TemplatePublishGuide(context, titleRes, onDismiss)
        }
    }
}
