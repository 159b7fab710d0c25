/*
 * Wraps AppCompatDialog so that dismiss logs an IllegalArgumentException as a warning and show
 * prints any failure, instead of letting either reach the caller.
 */
package com.ixdenor.ui.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.ixdenor.feedx.AppLogger

/**
 * 自定义Dialog基类，仅在这里添加统一异常
 */
open class BaseDialog constructor(context: Context, theme: Int = 0) :
    AppCompatDialog(context, theme) {
    
    companion object {
        @JvmStatic
        val TAG: String = "BaseDialog"
    }
    
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ex: IllegalArgumentException) {
            AppLogger.w(TAG, "ex: $ex")
        }
    }
    
    override fun show() {
        try {
            super.show()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
    
}
