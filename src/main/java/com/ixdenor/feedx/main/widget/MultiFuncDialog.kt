/*
 * A bottom sheet of share, report, block, delete, copy and download buttons. Tapping one passes
 * its action code to the single callback stored by setOnClickListener, then dismisses the dialog.
 * Cancel only dismisses. onCreate decides button visibility once: showDouyinShare sets the douyin
 * button, and listType chooses between delete and report plus block.
 */
package com.ixdenor.feedx.main.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.TintTextView
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.show
import com.ixdenor.ui.dialog.BaseDialog

class MultiFuncDialog(
    context: Context,
    private val showDouyinShare: Boolean,
    private val targetId: Long,
    private val listType: FeedType
) : BaseDialog(context) {
    /**
     * The codes run one after another from 1, so WECHAT_SHARE is 1 and DOWNLOAD is 8. Putting a
     * new entry into the chain shifts every later value.
     */
    companion object {
        const val ACTION_WECHAT_SHARE = 1
        const val ACTION_WECHAT_TIMELINE = ACTION_WECHAT_SHARE + 1
        const val ACTION_DOUYIN_SHARE = ACTION_WECHAT_TIMELINE + 1
        const val ACTION_REPORT = ACTION_DOUYIN_SHARE + 1
        const val ACTION_BLACK = ACTION_REPORT + 1
        const val ACTION_DELETE = ACTION_BLACK + 1
        const val ACTION_COPY = ACTION_DELETE + 1
        const val ACTION_DOWNLOAD = ACTION_COPY + 1
    }

    /**
     * This stays null until setOnClickListener is called. Buttons still dismiss then, but report
     * nothing. A later call replaces the earlier callback.
     */
    private var listener: ((action: Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setContentView(R.layout.dialog_multi_func)

        // The safe calls skip any button missing from the layout without error.
        findViewById<TintTextView>(R.id.cancelBtn)?.setOnClickListener {
            dismiss()
        }
        findViewById<TintTextView>(R.id.wechatShareBtn)?.setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            listener?.invoke(ACTION_WECHAT_SHARE)
            dismiss()
        }
        findViewById<TintTextView>(R.id.wechatTimeLineBtn)?.setOnClickListener {
            listener?.invoke(ACTION_WECHAT_TIMELINE)
            dismiss()
        }
        findViewById<TintTextView>(R.id.douyinShareBtn)?.setOnClickListener {
            listener?.invoke(ACTION_DOUYIN_SHARE)
            dismiss()
        }
        findViewById<TintTextView>(R.id.reportBtn)?.setOnClickListener {
            listener?.invoke(ACTION_REPORT)
            dismiss()
        }
        findViewById<TintTextView>(R.id.blackBtn)?.setOnClickListener {
            listener?.invoke(ACTION_BLACK)
            dismiss()
        }
        findViewById<TintTextView>(R.id.deleteBtn)?.setOnClickListener {
            listener?.invoke(ACTION_DELETE)
            dismiss()
        }
        findViewById<TintTextView>(R.id.copyBtn)?.setOnClickListener {
            listener?.invoke(ACTION_COPY)
            dismiss()
        }
        findViewById<TintTextView>(R.id.downloadBtn)?.setOnClickListener {
            listener?.invoke(ACTION_DOWNLOAD)
            dismiss()
        }
        val douyinShareBtn = findViewById<TintTextView>(R.id.douyinShareBtn)
        if (showDouyinShare)
            douyinShareBtn?.show()
        else
            douyinShareBtn?.gone()

        // A FeedEmptyType of LIKE hides delete, report and block. Any other FeedEmptyType shows
        // only delete of the three. Any other FeedType shows report and block and hides delete.
        if (listType is FeedType.FeedEmptyType) {
            val deleteBtn = findViewById<TintTextView>(R.id.deleteBtn)
            if (listType == FeedType.FeedEmptyType.LIKE) {
                deleteBtn?.gone()
            } else
                deleteBtn?.show()
            findViewById<TintTextView>(R.id.reportBtn)?.gone()
            findViewById<TintTextView>(R.id.blackBtn)?.gone()
        } else {
            findViewById<TintTextView>(R.id.deleteBtn)?.gone()
            findViewById<TintTextView>(R.id.reportBtn)?.show()
            findViewById<TintTextView>(R.id.blackBtn)?.show()
        }
    }

    // Shows the dialog as a full-width sheet anchored to the bottom of the screen.
    private fun setupWindow() {
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            decorView.setBackgroundColor(context.resources.getColor(R.color.feed_container_bg))
            setGravity(Gravity.BOTTOM)
            attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // The attributes were changed in place, so they must be handed back for the new
                // width and height to apply.
                onWindowAttributesChanged(this)
            }
        }
    }

    /**
     * The listener is read only when a button is tapped, so it can be set before or after the
     * dialog is shown.
     */
    fun setOnClickListener(listener: (action: Int) -> Unit) {
        this.listener = listener
    }
}
