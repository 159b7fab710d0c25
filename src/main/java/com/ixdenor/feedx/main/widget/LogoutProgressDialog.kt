/*
 * Dialog showing the logout progress layout; back presses are overridden to do nothing, so the
 * back key does not close it.
 */
package com.ixdenor.feedx.main.widget

import android.content.Context
import android.os.Bundle
import com.ixdenor.feedx.R
import com.ixdenor.ui.dialog.BaseDialog

class LogoutProgressDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_logout_progress)
    }

    override fun onBackPressed() {
        return
    }
}
