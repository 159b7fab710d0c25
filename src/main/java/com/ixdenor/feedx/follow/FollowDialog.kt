package com.ixdenor.feedx.follow

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixdenor.feedx.R
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.util.ToastUtils

/**
 * Shown after an author is followed: offers to follow the author's Douyin account too. Only the
 * dialog of the latest follow request opens; one dialog is current at a time.
 */
class FollowDialog(
    context: Context,
    private val author: Author,
    private val onFollowDouyin: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_follow_douyin)
        findViewById<TextView>(R.id.followDouyinText).text = context.getString(R.string.follow_douyin_tip, author.name)
        findViewById<View>(R.id.followDouyinButton).setOnClickListener { onFollowDouyin() }
        findViewById<View>(R.id.followDouyinCancel).setOnClickListener { dismiss() }
    }

    /** The Douyin follow went out. */
    fun onRequestStart() {
        findViewById<View>(R.id.followDouyinButton)?.isEnabled = false
    }

    fun onSuccess(author: Author) {
        ToastUtils.showToast(R.string.follow_douyin_success)
        dismiss()
    }

    fun onError(error: Throwable) {
        findViewById<View>(R.id.followDouyinButton)?.isEnabled = true
        ToastUtils.showToast(R.string.follow_fail)
    }

    companion object {
        private var current: FollowDialog? = null
        private var latestRequestId = 0

        fun newRequestId(): Int = ++latestRequestId

        fun isLatestRequest(id: Int): Boolean = id == latestRequestId

        fun currentDialog(): FollowDialog? = current

        fun setCurrentDialog(dialog: FollowDialog?) {
            current = dialog
        }

        /** Closes the current dialog, if one is showing. */
        fun dismissCurrent() {
            current?.takeIf { it.isShowing }?.dismiss()
            current = null
        }
    }
}
