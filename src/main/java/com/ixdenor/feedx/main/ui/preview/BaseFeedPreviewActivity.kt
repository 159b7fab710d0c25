/*
 * Abstract base for feed preview screens, where subclasses supply the slide and page-list view
 * models and the injected factory serves as the ViewModelProvider.Factory. After view setup it
 * switches sliding on or off from the page-list state, and on finish it logs a return event.
 */
package com.ixdenor.feedx.main.ui.preview

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.e_2
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.base.ui.BaseFragmentActivity
import com.ixdenor.feedx.di.FeedComponent
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.main.model.FeedPageListState
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import javax.inject.Inject

abstract class BaseFeedPreviewActivity : BaseFragmentActivity(), JediView, FeedComponent {

    /**
     * Must be injected before Hn() runs, since reading a lateinit property before it is set
     * throws.
     */
    @Inject
    lateinit var viewModelFactory: FeedViewModelFactory

    protected abstract val slideViewModel: FeedSlideViewModel

    protected abstract val pageListViewModel: FeedPageListViewModel

    override fun GQ(): e_2 {
        return Gt()
    }

    override fun Hn(): ViewModelProvider.Factory {
        return viewModelFactory
    }

    override fun initView(contentView: ViewGroup) {
        super.initView(contentView)
        // Runs again when either field changes; sliding is on for any non-empty list type, and for
        // the LIKE empty type only when the current author is not the user, so LIKE with isMe true
        // turns it off.
        pageListViewModel.selectSubscribe(
            FeedPageListState::currentFeedItem,
            FeedPageListState::listType
        ) { currentFeedItem, listType ->
            //每次切换item后重新判断listType，更新一下slide是否可用
            slideViewModel.setSlideEnabled(
                listType !is FeedType.FeedEmptyType ||
                        (listType == FeedType.FeedEmptyType.LIKE && !currentFeedItem.author.isMe)
            )
        }
    }

    override fun finish() {
        // Reported before super.finish() so every finish call sends the event.
        reportReturnEvent()
        super.finish()
    }


    private fun reportReturnEvent() {
        // Missing report name or id params are sent as empty strings.
        a(pageListViewModel) { state ->
            EventTracker.onEvent(
                "click_template_preview_function",
                mapOf(
                    "template_id" to state.currentFeedItem.id.toString(),
                    "category" to (state.params["PARAMS_KEY_REPORT_NAME"] as String? ?: ""),
                    "category_id" to
                            (state.params["PARAMS_KEY_REPORT_ID"] as String?
                                ?: ""),
                    "action" to "return",
                    "enter_from" to enterFrom
                )
            )
        }
    }



}
