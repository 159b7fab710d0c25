/*
 * Shows one centered custom toast at a time. Each show cancels the toast held in the shared field,
 * then builds a new one from layout_toast. cancelToast hides it, and both pass their work to
 * runOnUIThread.
 */
package com.ss.android.ugc.lv.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import com.ss.android.ugc.lv.R
import android.widget.Toast

/**
 * Shared by every call, so a new show or cancelToast can cancel the toast that is still on screen.
 */
private var toast: Toast? = null

internal fun showToast(context: Context, @StringRes id: Int, duration: Int = 2000) {
    showToast(context.applicationContext, context.getString(id), duration)
}

@SuppressLint("InflateParams")
internal fun showToast(context: Context, text: String, duration: Int = 0) {
    runOnUIThread {
       toast?.cancel()
        val view = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.layout_toast, null)
        view.findViewById<TextView>(R.id.tvToast)!!.text = text
        toast = Toast.makeText(context.applicationContext, text, duration)
        toast?.view = view
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.setDuration(duration)
        toast?.show()

    }
}

internal fun cancelToast() {
    runOnUIThread {
        toast?.cancel()
    }
}
