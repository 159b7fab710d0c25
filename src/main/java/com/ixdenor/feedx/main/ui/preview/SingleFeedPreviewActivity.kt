/*
 * Opens a single template preview from a routed intent, with three view models seeded from intent
 * extras. renderContent rejects a zero template id, then requests the item through the item view
 * model. On success it selects the item in the page list model, attaches the slide fragment on the
 * first success only and reports a click event. An illegal item or any error closes the screen
 * with a toast.
 */
package com.ixdenor.feedx.main.ui.preview

import android.view.ViewGroup
import com.bytedance.jedi.arch.lifecycleAwareLazy
import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.AppLogger
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedItemState
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import com.ixdenor.feedx.util.ToastUtils

@RouteUri("//template/detail", "//template/comment")
/**
 * 作为入口跳转Activity
 */
class SingleFeedPreviewActivity : BaseFeedPreviewActivity() {

    /**
     * DEFAULT_CATEGORY_ID is used as text, so a missing category_id extra becomes "9999" in the
     * list params and click events.
     */
    companion object {
        const val TAG = "FeedPreviewActivity"
        const val DEFAULT_CATEGORY_ID = 9999L
        const val DEFAULT_REPORT_NAME = "unknown"
    }

    /**
     * Inside the lambda `this` is the list state, hence the qualified activity references; the
     * deeplink flag is stored as text, e.g. a non-empty deeplink extra gives "true" and a missing
     * one gives "false".
     */
    private val listViewModelDelegate = lifecycleAwareLazy(this, ListViewModelInitializer(this, FeedPageListViewModel::class, {
        copy(FeedType.MainFeedType.Feed, 0L, mapOf(
            "PARAMS_KEY_REPORT_NAME" to DEFAULT_REPORT_NAME,
            "PARAMS_KEY_REPORT_ID" to this@SingleFeedPreviewActivity.categoryId,
            "PARAMS_KEY_IS_FROM_DEEPLINK" to (this@SingleFeedPreviewActivity.deeplink.isNotEmpty()).toString()
        ))
    }, FeedPageListViewModel::class))

    /**
     * PassThroughInitializer leaves the slide state exactly as the view model already holds it.
     */
    private val feedSlideViewModelDelegate = lifecycleAwareLazy(this,
        FeedSlideViewModelInitializer(this, FeedSlideViewModel::class, PassThroughInitializer, FeedSlideViewModel::class))

    private val feedItemViewModelDelegate = lifecycleAwareLazy(this, FeedItemViewModelInitializer(this, FeedItemViewModel::class, {
        copy(id = this@SingleFeedPreviewActivity.templateId)
    }, FeedItemViewModel::class))

    private var contentFragment: BaseContentFragment? = null

    override var contentFragmentInternal: BaseContentFragment?
        get() = contentFragment
        set(value) {
            contentFragment = value
        }

    /**
     * A missing or non-numeric template_id reads as 0, so the screen closes before any request is
     * made.
     */
    override fun renderContent(contentView: ViewGroup) {
        if (templateId == 0L) {
            finish()
            ToastUtils.showToast(R.string.template_nowhere_try_other)
            return
        }
        // The screen finishes on every error; a message of exactly "-1" shows the network toast,
        // and any other or null message shows the not-found toast.
        feedItemViewModel.a(FeedItemState::refreshRequest, onSuccessListener = { item ->
            if (!item.isIllegal()) {
                pageListViewModel.selectItem(item)

                // Attach the slide fragment only once
                if (contentFragment == null) {
                    contentFragmentInternal = SingleFeedPreviewSlideFragment.factory.create(commentId, this@SingleFeedPreviewActivity)
                    // The qualified super call runs the base rendering directly rather than this
                    // override, so no second request is started.
                    super@SingleFeedPreviewActivity.renderContent(contentView)
                }
                reportFeedItemClick(item)
            } else {
                // Illegal template: close and tell the user
                finish()
                ToastUtils.showToast(R.string.template_nowhere_try_other)
            }
        }, onErrorListener = { error ->
            finish()
            AppLogger.e(TAG, "error: ", error)
            val errorRes = when(error.message) {
                "-1" -> R.string.network_error
                else -> R.string.template_nowhere_try_other
            }
            ToastUtils.showToast(errorRes)
        })
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Category comes from the seeded report name, "unknown" unless the list state changed, and
     * category_id from the seeded report id; TEMPLATE items log click_template, all other types
     * click_tutorial.
     */
    private fun reportFeedItemClick(item: FeedItem) {
        val params = HashMap<String, String>()
        params["template_id"] = item.id.toString()
        params["category"] = a(pageListViewModel, ReportNameExtractor)
        params["category_id"] = a(pageListViewModel, ReportIdExtractor)
        params["enter_from"] = enterFrom
        if (item.itemType == FeedItem.FeedItemType.TEMPLATE) {
            EventTracker.onEvent("click_template", params)
        } else {
            EventTracker.onEvent("click_tutorial", params)
        }

    }

    private val feedItemViewModel: FeedItemViewModel
        get() = feedItemViewModelDelegate.value

    override val slideViewModel: FeedSlideViewModel
        get() = feedSlideViewModelDelegate.value

    override val pageListViewModel: FeedPageListViewModel
        get() = listViewModelDelegate.value

    /**
     * A null intent, a missing extra or unparsable text all give 0, e.g. "42" gives 42 and "4x"
     * gives 0.
     */
    private val templateId: Long
        get() = intent?.getStringExtra("template_id")?.toLongOrNull() ?: 0L

    private val commentId: Long
        get() = intent?.getStringExtra("comment_id")?.toLongOrNull() ?: 0L

    private val deeplink: String
        get() = intent?.getStringExtra("deeplink") ?: ""

    private val categoryId: String
        get() = intent?.getStringExtra("category_id") ?: DEFAULT_CATEGORY_ID.toString()

}
