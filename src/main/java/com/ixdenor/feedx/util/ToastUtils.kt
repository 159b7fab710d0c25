/*
 * Every show variant funnels into showText. showText resolves nothing itself, but the resource
 * overloads turn the id into text through the application context first. It then posts to the UI
 * thread and cancels the toast held in current before showing the next one.
 */
package com.ixdenor.feedx.util

import android.widget.Toast
import androidx.annotation.StringRes
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.util.postOnUiThread

/**
 * Toasts of the feed. A new toast replaces the one still showing.
 */
object ToastUtils {
    private var current: Toast? = null

    fun show(@StringRes res: Int, duration: Int = Toast.LENGTH_SHORT) {
        showText(ModuleCommon.application.getString(res), duration)
    }

    fun show(text: String) {
        showText(text, Toast.LENGTH_SHORT)
    }

    fun showToast(@StringRes res: Int, duration: Int = Toast.LENGTH_SHORT) {
        show(res, duration)
    }

    fun showToast(text: String) {
        showText(text, Toast.LENGTH_SHORT)
    }

    fun showTextToast(text: String) {
        showText(text, Toast.LENGTH_SHORT)
    }

    fun cancelToast() {
        current?.cancel()
        current = null
    }

    private fun showText(text: String, duration: Int) {
        postOnUiThread {
            // Cancelling inside the posted block keeps each cancel and its replacement in the UI
            // thread's order of show calls.
            current?.cancel()
            current = Toast.makeText(ModuleCommon.application, text, duration).apply { show() }
        }
    }
}
