/*
 * Maps a chosen menu position to an action on the preview fragment. Share positions report a
 * channel name and then share through the matching ShareChannel; other positions report the item,
 * block the author, confirm deletion or download the video. Positions outside 1 to 8 match no
 * branch and do nothing.
 */
package com.ixdenor.feedx.main.ui.preview

import androidx.fragment.app.FragmentActivity
import com.ixdenor.feedx.R
import com.ixdenor.libcutsame.widget.dialog.ConfirmCloseDialog
import com.ixdenor.feedx.util.ShareChannel

internal class ShareMenuItemClickHandler(
    private val activity: FragmentActivity,
    private val fragment: FeedPreviewFragment
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // In each share branch reportShare runs before share, so the report is sent first. For
        // example, position 2 reports "wechat_moment" and then shares to WECHAT_TIME_LINE.
        when (position) {
            1 -> {
                fragment.reportShare("wechat")
                fragment.share(ShareChannel.WECHAT_FRIEND, activity)
            }
            2 -> {
                fragment.reportShare("wechat_moment")
                fragment.share(ShareChannel.WECHAT_TIME_LINE, activity)
            }
            3 -> {
                fragment.reportShare("douyin")
                fragment.share(ShareChannel.DOUYIN, activity)
            }
            4 -> {
                // Position 4 reports the current item through the feed item view model rather than
                // sharing.
                fragment.getFeedItemViewModel().reportItem()
            }
            5 -> {
                // Position 5 blocks the author through the author view model, passing true.
                fragment.getAuthorItemViewModel().blockAuthor(true)
            }
            6 -> {
                // Of the two callbacks, the first is empty and the second calls deleteVideo, so
                // deletion runs only when the dialog invokes the second.
                ConfirmCloseDialog(
                    activity,
                    { },
                    { fragment.deleteVideo() }
                ).apply {
                    // The content and button text are set before show, so the dialog opens with
                    // the delete prompt and the sure label.
                    setContent(fragment.getString(R.string.confirm_to_delete_selected_video))
                    setBtnText(fragment.getString(R.string.sure))
                }.show()
            }
            7 -> {
                // Position 7 copies a link and, like the other share branches, reports it first,
                // here as "link".
                fragment.reportShare("link")
                fragment.share(ShareChannel.COPY_LINK, activity)
            }
            8 -> {
                // Action 8 is MultiFuncDialog's ACTION_DOWNLOAD: the previewed video is saved to
                // the album.
                fragment.downloadVideo()
            }
        }
    }
}
