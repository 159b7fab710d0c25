package com.ixdenor.feedx.homepage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.router.k
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseTabViewPagerFragment
import com.ixdenor.feedx.follow.ui.FollowTabViewPagerFragment
import com.ixdenor.feedx.information.KEY_ENTER_FROM
import com.ixdenor.feedx.information.PAGE_PERSONAL_PROFILE
import com.ixdenor.feedx.information.SCHEME_USER_EDIT
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.main.ui.FeedPageListFragment
import com.ixdenor.feedx.main.widget.MoreDialog
import com.ixdenor.feedx.report.widget.ReportDialog
import com.ixdenor.feedx.util.formatCount
import com.ixdenor.infrastructure.base.getString

/**
 * A user's home page: name and fans on top (the fans line opens the follow lists; the own page
 * has a profile edit button, another user's page a more menu with report), then the user's
 * templates, tutorials and likes.
 */
class HomePageFragment : BaseTabViewPagerFragment<UserTab>() {

    companion object {
        /** The report type of a user (ReportDialog's default, 0, is a template). */
        const val REPORT_TYPE_USER = 1

        fun newInstance(uid: Long, fmProvider: FragmentManagerProvider, defaultIndex: Int, haveBackIcon: Boolean): HomePageFragment =
            HomePageFragment().apply {
                arguments = Bundle().apply {
                    putLong("ARG_KEY_ID", uid)
                    putInt("ARG_KEY_DEFAULT_INDEX", defaultIndex)
                    putBoolean("ARG_KEY_HAVE_BACK_ICON", haveBackIcon)
                }
                setFragmentManagerProvider(fmProvider)
            }
    }

    private val uid: Long get() = arguments?.getLong("ARG_KEY_ID") ?: 0L

    private val authorViewModel: AuthorItemViewModel by viewModel(AuthorItemViewModel::class) { copy(id = uid, item = Author(uid)) }

    override fun getLayoutId(): Int = R.layout.fragment_home_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.homeBack).apply {
            visibility = if (arguments?.getBoolean("ARG_KEY_HAVE_BACK_ICON") == true) View.VISIBLE else View.GONE
            setOnClickListener { activity?.onBackPressed() }
        }
        view.findViewById<View>(R.id.homeFans).setOnClickListener {
            obtainFragmentManager()?.beginTransaction()
                ?.add(R.id.feedContentContainer, FollowTabViewPagerFragment.newInstance(uid, this, 1))
                ?.addToBackStack(null)?.commit()
        }
        view.findViewById<View>(R.id.homeEdit).setOnClickListener {
            k.ak(it.context, SCHEME_USER_EDIT).aV(KEY_ENTER_FROM, PAGE_PERSONAL_PROFILE).open()
        }
        // Another user's page offers a report through its more menu: the server's reasons for a user.
        view.findViewById<View>(R.id.homeMore).setOnClickListener {
            MoreDialog(it.context, MoreDialog.FLAG_REPORT_ONLY).apply {
                setOnActionListener { ReportDialog(context, uid, REPORT_TYPE_USER).init() }
            }.show()
        }
        a(authorViewModel, AuthorItemState::item) { author ->
            view.findViewById<TextView>(R.id.homeName).text = author.name
            view.findViewById<TextView>(R.id.homeFans).text =
                getString(R.string.fans_colon, formatCount(author.relationInfo.statistics.followerCount))
            // Only the signed-in user's own page offers the profile edit.
            view.findViewById<View>(R.id.homeEdit).visibility = if (author.isMe) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.homeMore).visibility = if (author.isMe) View.GONE else View.VISIBLE
        }
        setSelectedIndex(arguments?.getInt("ARG_KEY_DEFAULT_INDEX") ?: 0)
        if (uid != 0L) showTabs()
    }

    private fun showTabs() {
        authorViewModel.refreshItem()
        submitList(listOf(
            UserTab(getString(R.string.template), FeedType.FeedEmptyType.TEMPLATE),
            UserTab(getString(R.string.tutorial), FeedType.FeedEmptyType.TUTORIAL),
            UserTab(getString(R.string.liked), FeedType.FeedEmptyType.LIKE)
        ))
    }

    /**
     * Shows another user in place: the multi preview's home page follows the template on screen
     * (made with uid 0 before its list has loaded).
     */
    fun showUser(uid: Long) {
        if (uid == this.uid) return
        requireArguments().putLong("ARG_KEY_ID", uid)
        if (view == null) return
        authorViewModel.c { copy(id = uid, item = Author(uid)) }
        viewPager.adapter = null
        childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }.commitNow()
        showTabs()
    }

    override fun createTabFragment(tab: UserTab): Fragment =
        FeedPageListFragment.newInstance(uid, tab.listType, this, "personal_page", uid)

    override fun isPageRetained(): Boolean = true
}
