/*
 * Asks whether to keep the watermark and reports the answer through listener, true for keep and
 * false for remove, before dismissing. With setCancelable(false), a back press or an outside touch
 * does not close the dialog.
 */
package com.ixdenor.libcutsame.view

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.widget.dialog.BaseDialog

class WatermarkDialog(context: Context,private val listener: (Boolean) -> Unit) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_watermark)
        setCancelable(false)

        findViewById<Button>(R.id.sbKeepWatermark)!!.setOnClickListener {
            listener.invoke(true)
            dismiss()
        }

        findViewById<TextView>(R.id.tvRemoveWatermark)!!.setOnClickListener {
            listener.invoke(false)
            dismiss()
        }
    }
}
