/*
 * Dialog base that catches exceptions from dismiss and show instead of letting them propagate.
 */
package com.ixdenor.gallery.ui.dialog

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDialog

open class BaseDialog(context: Context, theme: Int = 0): AppCompatDialog(context, theme) {

    companion object {
        @JvmStatic
        val TAG = "BaseDialog"
    }
    /**
     * Only IllegalArgumentException is caught here and logged. show, below, catches any Throwable.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: java.lang.IllegalArgumentException) {
            Log.e(TAG, "ex: $e")
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
