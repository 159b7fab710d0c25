/*
 * Holds one author's item state and turns user actions (follow, followDouyin, report or blacklist,
 * and profile edits) into AuthorItemRequest calls on the injected repository, each tagged with a
 * FeedAction. Responses are observed on the Android main thread. They are then folded back into
 * AuthorItemState copies that set item and the followRequest or infoRequest field, or turned into
 * toasts chosen from the error message string. Follow and profile edits first store a fresh k in
 * their request field through the reducer objects, and the response handlers overwrite it. A
 * successful follow can open a FollowDialog, whose callback starts followDouyin with the shared
 * consumer objects.
 */
package com.ixdenor.feedx.main.model

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.model.BaseItemViewModel
import com.ixdenor.feedx.follow.FollowDialog
import com.ixdenor.feedx.information.InformationReporter
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.main.api.AuthorItemRequest
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.author.AuthorItemRepository
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.infrastructure.device.NetworkMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject

class AuthorItemViewModel @Inject constructor(
    private val authorItemRepository: AuthorItemRepository
) : BaseItemViewModel<Author, AuthorItemState>(authorItemRepository) {

    override fun GH() = createInitialState()

    fun createInitialState(): AuthorItemState {
        return AuthorItemState()
    }

    /**
     * A zero id is ignored; any other id replaces the state with a fresh AuthorItemState carrying
     * only that id, so the previous item and both request fields are not carried over.
     */
    fun setId(newId: Long) {
        if (newId != 0L) {
            c { AuthorItemState(id = newId) }
        }
    }

    /**
     * Sends a FOLLOW request for the current item. It returns early for an illegal item, or while
     * followRequest still holds the k that FollowLoadingStateReducer stores before each request
     * and the handlers below overwrite, which keeps a second follow from being sent while the
     * first is unanswered.
     */
    fun followWithDialog(context: Context) = b { oldState ->
        if (oldState.item.isIllegal() || oldState.followRequest is k) {
            return@b
        }

        // Captured before the request so the response handler can ask FollowDialog.isLatestRequest
        // whether this call may still open a dialog.
        val id = FollowDialog.newRequestId()

        c { FollowLoadingStateReducer.reduceLoading(this) }
        a(authorItemRepository.request(AuthorItemRequest(FeedAction.FOLLOW, oldState.item))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response ->
                c { copy(followRequest = y(response.item), item = response.item) }

                // The returned item has already replaced the stored one, so state reflects the new
                // relation even when no dialog opens.
                if (FollowDialog.isLatestRequest(id)) {
                    val dialog = FollowDialog.currentDialog()
                    // A dialog opens only when none is showing, the author is now followed and
                    // hasFollowedAweme is false; its callback runs followDouyin on the returned
                    // author.
                    if ((dialog == null || !dialog.isShowing)
                        && response.item.relationInfo.relation.isFollowed
                        && !response.item.relationInfo.hasFollowedAweme
                    ) {
                        FollowDialog.setCurrentDialog(FollowDialog(context, response.item, { followDouyin(response.item) }))
                        FollowDialog.currentDialog()?.show()
                    }
                }
            }, Consumer { e ->
                ToastUtils.showToast(
                    when (e.message) {
                        "1076" -> R.string.follow_exceed_daily_limit
                        "-1" -> R.string.connect_to_internet_retry
                        else -> {
                            // Reads oldState, the relation before this request, so any error other
                            // than 1076 or -1 on an author already followed shows unfollow_fail,
                            // and otherwise follow_fail.
                            if (oldState.item.relationInfo.relation.isFollowed) R.string.unfollow_fail
                            else R.string.follow_fail
                        }
                    }
                )
                c {
                    copy(followRequest = d_2(e))
                }
            }))
    }

    /**
     * Tells the current dialog a request has started, then routes the FOLLOW_DOUYIN response to
     * the shared consumer objects, which look up FollowDialog.currentDialog() when the response
     * arrives and so reach whichever dialog is current at that moment.
     */
    @SuppressLint("CheckResult")
    private fun followDouyin(author: Author) {
        FollowDialog.currentDialog()?.onRequestStart()
        authorItemRepository.request(AuthorItemRequest(FeedAction.FOLLOW_DOUYIN, author))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowSuccessConsumer, FollowErrorConsumer)
    }


    /**
     * Sends a REPORT request for the current item and sends nothing for an illegal one; blacklist
     * only chooses which success toast appears, and every error shows the same retry toast through
     * ReportErrorConsumer.
     */
    fun blockAuthor(blacklist: Boolean = false) {
        b { oldState ->
            if (oldState.item.isIllegal()) {
                return@b
            }

            a(authorItemRepository.request(AuthorItemRequest(FeedAction.REPORT, oldState.item))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    ToastUtils.showToast(if (blacklist) R.string.blacklist_success else R.string.report_success, Toast.LENGTH_SHORT)
                }, ReportErrorConsumer))
        }
    }

    fun updateAuthorInfo(
        type: InformationUpdateType,
        author: Author
    ) {
        // Key used only for InformationReporter; update types not listed map to an empty key.
        val key = when (type) {
            InformationUpdateType.UPDATE_NAME -> "nickname"
            InformationUpdateType.UPDATE_DESCRIPTION -> "personal_profile"
            InformationUpdateType.UPDATE_AVATAR_URI -> "avatar"
            InformationUpdateType.UPDATE_UNIQUE_ID -> "videocut_id"
            else -> ""
        }
        b {

            // Validity and connectivity are checked on the author argument, not the stored item,
            // and an offline device gets a toast with no request or state change.
            if (author.isIllegal()) {
                return@b
            }
            if (!NetworkMonitor.isConnected()) {
                ToastUtils.showToast(R.string.connect_to_internet_retry)
                return@b
            }
            // Stores a fresh k in infoRequest before the request starts; the success or failure
            // handler below replaces it.
            c(InfoLoadingStateReducer::reduceInfoLoading)
            a(
                authorItemRepository.request(
                    AuthorItemRequest(FeedAction.INFO, author, updateType = type)
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        InformationReporter.reportResult(key, "success")
                        // Stores the author that was sent, not a server response body, both in
                        // infoRequest and as item.
                        c {
                            copy(infoRequest = y(author), item = author)
                        }
                    },
                        Consumer { e ->
                            // Server error codes mapped to toast messages
                            ToastUtils.showTextToast(
                                getString(
                                    when (e.message) {
                                        "1068" -> R.string.information_toast_over
                                        "1069" -> R.string.information_toast_last_in_check
                                        "1070" -> R.string.information_toast_in_check
                                        "1071" -> R.string.update_fail
                                        "1082" -> R.string.uniqueid_unavailable
                                        "1083" -> R.string.special_characters_not_supported
                                        "1081" -> R.string.uniqueid_already_registered
                                        "1085" -> R.string.uniqueid_recently_modified
                                        "1084" -> R.string.uniqueid_only_support_length
                                        else -> R.string.connect_to_internet_retry
                                    }))
                            // Unlisted error messages fall back to the connection retry text; the
                            // fail report is sent after this state update.
                            c {
                                copy(infoRequest = d_2(e))
                            }
                            InformationReporter.reportResult(key, "fail")
                        }
                    ))
        }
    }
}
