/*
 * Fills the two-way slide for one template. The content page and the home page are both built
 * lazily from the list view model's currentFeedItem when the slide first asks for them, and they
 * keep that item. A later change of the current item does not rebuild them.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import android.view.View
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.comment.ui.FeedCommentFragment
import com.ixdenor.feedx.homepage.HomePageFragment

/**
 * The single template preview's two-way slide: the template's page, with its author's home page
 * beside it. Opened at a comment (the comment route), the comment panel shows over them.
 */
class SingleFeedPreviewSlideFragment : BaseFeedPreviewSlideFragment() {

    companion object factory {
        private const val ARG_KEY_COMMENT_ID = "ARG_KEY_COMMENT_ID"

        fun create(commentId: Long, fmProvider: FragmentManagerProvider): SingleFeedPreviewSlideFragment =
            SingleFeedPreviewSlideFragment().apply {
                // 0 means no comment, and onViewCreated opens the comment panel only for a
                // non-zero id.
                arguments = Bundle().apply { putLong(ARG_KEY_COMMENT_ID, commentId) }
                setFragmentManagerProvider(fmProvider)
            }
    }

    private val contentPage: BaseContentFragment by lazy {
        FeedPreviewFragment.newInstance(a(listViewModel) { it.currentFeedItem }, this, true)
    }

    private val homePage: HomePageFragment by lazy {
        HomePageFragment.newInstance(a(listViewModel) { it.currentFeedItem.author.id }, this, 0, true)
    }

    override fun getContentFragment(): BaseContentFragment = contentPage

    override fun getHomePageFragment(): HomePageFragment = homePage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val commentId = arguments?.getLong(ARG_KEY_COMMENT_ID) ?: 0L
        // The savedInstanceState check keeps a recreated view from adding a second comment panel,
        // since the fragment manager restores the first one. The panel goes into the provided
        // fragment manager's feedContentContainer, not this fragment's children, and nothing is
        // added when there is no manager.
        if (commentId != 0L && savedInstanceState == null) {
            obtainFragmentManager()?.beginTransaction()
                ?.add(R.id.feedContentContainer, FeedCommentFragment.newInstance(commentId, this))?.commit()
        }
    }
}
