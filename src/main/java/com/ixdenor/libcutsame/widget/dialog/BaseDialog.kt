/*
 * Wraps AppCompatDialog so that show and dismiss failures don't reach the caller: an
 * IllegalArgumentException from dismiss is swallowed, and any throwable from show is only printed.
 */
package com.ixdenor.libcutsame.widget.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

open class BaseDialog(context: Context, theme: Int = 0) : AppCompatDialog(context, theme) {

    companion object {
        @JvmStatic
        val TAG: String = "BaseDialog"
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun show() {
        runCatching { super.show() }.exceptionOrNull()?.printStackTrace()
    }
}
