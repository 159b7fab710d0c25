package com.lemon.faceu.common.dialog

import android.app.Activity
import android.app.Dialog

/**
 * A dialog that is shown and dismissed only while its activity is alive, so a late show or
 * dismiss after the activity finished does not crash with a leaked or detached window.
 */
open class SecureDialog(private val hostActivity: Activity, themeResId: Int) : Dialog(hostActivity, themeResId) {

    private fun hostAlive(): Boolean = !hostActivity.isFinishing && !hostActivity.isDestroyed

    override fun show() {
        if (hostAlive()) {
            super.show()
        }
    }

    override fun dismiss() {
        if (isShowing && window?.decorView?.isAttachedToWindow == true) {
            super.dismiss()
        }
    }
}
