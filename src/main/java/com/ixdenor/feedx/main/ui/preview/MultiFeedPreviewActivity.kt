/*
 * Builds the multi-template preview's list and slide view models lazily from the launching intent.
 * It fills the content slot with a MultiFeedPreviewSlideFragment opened at the tapped template's
 * id. The list state copies the list type, list id and report parameters from the route extras,
 * and the slide view model uses PassThroughInitializer.
 */
package com.ixdenor.feedx.main.ui.preview

import com.bytedance.jedi.arch.lifecycleAwareLazy
import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.model.FeedSlideViewModel

/**
 * The preview a feed card opens: the card's list (type, id and report params from the route's
 * extras) paged vertically, starting at the tapped template, with its author's home page beside it.
 */
@RouteUri("//template/preview")
class MultiFeedPreviewActivity : BaseFeedPreviewActivity() {

    /**
     * Every extra arrives as a string. The list type sign and the id are parsed, and a missing or
     * non-numeric value becomes 0. A missing report name, report id or search keyword becomes an
     * empty string.
     */
    private val listViewModelDelegate = lifecycleAwareLazy(this, ListViewModelInitializer(this, FeedPageListViewModel::class, { extras ->
        copy(
            listType = FeedType.fromSign(extras?.getString("key_list_type_sign")?.toIntOrNull() ?: 0),
            id = extras?.getString("key_id")?.toLongOrNull() ?: 0L,
            params = mapOf(
                "PARAMS_KEY_REPORT_NAME" to (extras?.getString("key_report_name") ?: ""),
                "PARAMS_KEY_REPORT_ID" to (extras?.getString("key_report_id") ?: ""),
                "PARAMS_KEY_SEARCH_KEYWORD" to (extras?.getString("key_search_keyword") ?: "")
            )
        )
    }, FeedPageListViewModel::class))

    private val feedSlideViewModelDelegate = lifecycleAwareLazy(this,
        FeedSlideViewModelInitializer(this, FeedSlideViewModel::class, PassThroughInitializer, FeedSlideViewModel::class))

    /**
     * A missing or non-numeric key_current_template_id gives 0L.
     */
    override val contentFragmentInternal: BaseContentFragment by lazy {
        MultiFeedPreviewSlideFragment.create(
            intent?.getStringExtra("key_current_template_id")?.toLongOrNull() ?: 0L, this
        )
    }

    override val pageListViewModel: FeedPageListViewModel
        get() = listViewModelDelegate.value

    override val slideViewModel: FeedSlideViewModel
        get() = feedSlideViewModelDelegate.value
}
