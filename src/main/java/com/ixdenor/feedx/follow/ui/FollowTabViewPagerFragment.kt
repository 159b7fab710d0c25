/*
 * Builds a two-tab pager for one user id. The first tab lists the accounts that user follows and
 * the second the user's fans, and each page is an AuthorPageListFragment for that id.
 */
package com.ixdenor.feedx.follow.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseTabViewPagerFragment
import com.ixdenor.feedx.homepage.UserTab
import com.ixdenor.feedx.main.ui.AuthorPageListFragment
import com.ixdenor.infrastructure.base.getString

/**
 * A user's follow lists: whom the user follows and who follows the user, one author list a tab.
 */
class FollowTabViewPagerFragment : BaseTabViewPagerFragment<UserTab>() {

    companion object {
        /**
         * The id and the starting tab go into arguments, which the framework restores along with
         * the fragment. The FragmentManagerProvider is set directly on the instance instead.
         */
        fun newInstance(uid: Long, fmProvider: FragmentManagerProvider, defaultIndex: Int): FollowTabViewPagerFragment =
            FollowTabViewPagerFragment().apply {
                arguments = Bundle().apply {
                    putLong("ARG_KEY_ID", uid)
                    putInt("ARG_KEY_DEFAULT_INDEX", defaultIndex)
                }
                setFragmentManagerProvider(fmProvider)
            }
    }

    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    private val uid: Long get() = arguments?.getLong("ARG_KEY_ID") ?: 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 0 opens the followed list. HomePageFragment's fans line passes 1, which opens the
        // fans list.
        setSelectedIndex(arguments?.getInt("ARG_KEY_DEFAULT_INDEX") ?: 0)
        submitList(listOf(
            UserTab(getString(R.string.followed), FeedType.UserListType.FOLLOWING),
            UserTab(getString(R.string.fans), FeedType.UserListType.FOLLOWER)
        ))
    }

    /**
     * Each page gets this pager's uid, the tab's list type and this fragment as its third
     * argument.
     */
    override fun createTabFragment(tab: UserTab): Fragment =
        AuthorPageListFragment.getInstance(uid, tab.listType, this)
}
