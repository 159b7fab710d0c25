/*
 * Shows a non-cancelable confirmation dialog with a fixed content string and a hidden title.
 * show() builds the dialog and wraps both listeners, so each button runs the caller's listener
 * first and then cancels the dialog.
 */
package com.garreza.beautyplus.subscribe.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.garreza.beautyplus.ttbridge.R
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2

class AutoRenewDialog(val activity: Activity) : ConfirmDialog2(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and outside touches are both disabled, so the dialog closes only through
        // its two buttons.
        setCancelable(false)
        setContent(activity.getString(R.string.str_close_auto_renew_content))
        setCanceledOnTouchOutside(false)
        mTvContent.visibility = View.VISIBLE
        mTvTitle.visibility = View.GONE
    }

    companion object {
        fun show(
            activity: Activity,
            okLsn: DialogInterface.OnClickListener,
            cancelLsn: DialogInterface.OnClickListener
        ) {
            var dialog = AutoRenewDialog(activity);
            // The caller's listener runs while the dialog is still open; cancel follows
            // afterwards.
            dialog.setOkClickListener { di, which ->
                okLsn.onClick(di, which)
                dialog.cancel()
            }
            dialog.setCancelClickListener { di, which ->
                cancelLsn.onClick(di, which)
                dialog.cancel()
            }
            dialog.show()
        }
    }
}
