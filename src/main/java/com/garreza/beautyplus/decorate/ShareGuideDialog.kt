/*
 * A dialog that inflates the share-guide layout and passes its go-to-app and cancel clicks, plus
 * every dismiss() call, to a ShareGuideListener given through setListener.
 */
package com.garreza.beautyplus.decorate

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.garreza.beautyplus.R

class ShareGuideDialog(context: Context) : Dialog(context) {


    /**
     * Null until setListener is called, so clicks before that do nothing; the handlers read it at
     * click time, so it may be set after onCreate.
     */
    private var listener: ShareGuideListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_guide)
        // Neither click handler closes the dialog; closing is left to the listener.
        findViewById<Button>(R.id.btn_goto_app).setOnClickListener {
            listener?.onGotoApp(this)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel(this)
        }
    }

    fun setListener(lsn: ShareGuideListener) {
        listener = lsn
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), so the listener hears of each dismiss() call, including one
        // made from its own handlers.
        listener?.dismiss()
    }
}
