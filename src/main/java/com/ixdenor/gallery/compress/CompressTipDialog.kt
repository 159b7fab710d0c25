/*
 * Shows the compression tip in a fixed-size dialog, which the user closes with either its confirm
 * button or its close button.
 */
package com.ixdenor.gallery.compress

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdenor.gallery.R
import com.ixdenor.gallery.ui.dialog.BaseDialog

class CompressTipDialog(context: Context): BaseDialog(context) {

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No root is passed here, so the layout's own root size is dropped and the explicit size
        // given below applies instead.
        val rootView = LayoutInflater.from(context).inflate(R.layout.compress_tips_dialog, null)
        setContentView(
            rootView,
            ViewGroup.LayoutParams(
                CompressDialogSize.dialogWidth,
                CompressDialogSize.dialogHeight
            )
        )
        rootView.findViewById<View>(R.id.btnCompressKnown).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R.id.ivCompressTipsClose).setOnClickListener {
            dismiss()
        }
        // Back press and outside touches do not dismiss the dialog, which leaves the two buttons
        // to close it.
        setCancelable(false)
    }

}
