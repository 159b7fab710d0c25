package com.ixdenor.feedx.base.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.jedi.arch.JediView
import com.google.android.material.tabs.TabLayout
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.DelayedTask
import com.ixdenor.feedx.base.bean.NamedItem
import com.ixdenor.feedx.main.model.FeedEventViewModel

/**
 * Tabs over a pager with one page fragment per tab. The pages share this fragment's
 * FeedEventViewModel for refresh and scroll requests.
 */
abstract class BaseTabViewPagerFragment<T : NamedItem> : BaseContentFragment(), JediView,
    ViewPager.OnPageChangeListener {

    private var tabs: List<T> = emptyList()
    private var selectedIndex = 0
    private var listGeneration = 0L
    private val delayedTasks = mutableListOf<DelayedTask>()
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.fragment_tab_view_pager

    protected val viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)!!

    abstract fun createTabFragment(tab: T): Fragment

    open fun getCurrentTabIndex(): Int = selectedIndex

    open fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    open fun isRefreshEnabled(): Boolean = false

    open fun isHeaderVisible(): Boolean = true

    open fun isTabSwipeAllowed(): Boolean = true

    open fun isEmptyViewEnabled(): Boolean = true

    open fun isTabScrollable(): Boolean = false

    open fun isPageRetained(): Boolean = false

    open fun updateSearchText() {}

    fun getFeedEventViewModel(): FeedEventViewModel =
        ViewModelProvider(this, Hn()).get(FeedEventViewModel::class.java.name, FeedEventViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made here so the pages find it in this fragment's store.
        getFeedEventViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.addOnPageChangeListener(this)
        view.findViewById<TabLayout>(R.id.tabLayout)!!.apply {
            tabMode = if (isTabScrollable()) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
            setupWithViewPager(viewPager)
        }
    }

    /** Shows one page per tab and selects the current tab index. */
    fun submitList(list: List<T>) {
        tabs = list
        if (isPageRetained()) viewPager.offscreenPageLimit = list.size.coerceAtLeast(1)
        // Only a list that replaces one this pager already shows gets new page ids; a new view
        // takes back the pages its fragment manager kept.
        val generation = if (viewPager.adapter == null) listGeneration else ++listGeneration
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size
            override fun getItem(position: Int): Fragment = createTabFragment(tabs[position])
            override fun getItemId(position: Int): Long = (generation shl 32) + position
            override fun getPageTitle(position: Int): CharSequence = tabs[position].name
        }
        viewPager.currentItem = getCurrentTabIndex().coerceIn(0, (list.size - 1).coerceAtLeast(0))
    }

    /** Moves to the tab; false when it is already showing, so no page change follows. */
    fun selectTab(index: Int): Boolean {
        if (viewPager.currentItem == index) return false
        viewPager.currentItem = index
        return true
    }

    fun addDelayedTask(task: DelayedTask) {
        delayedTasks.add(task)
        if (isResumed) runTask(task)
    }

    override fun onResume() {
        super.onResume()
        delayedTasks.toList().forEach { runTask(it) }
    }

    private fun runTask(task: DelayedTask) {
        if (task.once) delayedTasks.remove(task)
        handler.postDelayed({ if (isAdded) task.block() }, task.delay)
    }

    /** Slides this pager into container, over what it shows. */
    fun appearContainerWithAnim(container: ViewGroup) {
        FragmentManager.findFragment<Fragment>(container).childFragmentManager.beginTransaction()
            .replace(container.id, this)
            .commitNow()
        container.translationY = container.height.toFloat()
        container.animate().translationY(0f).setDuration(200).start()
    }

    open fun hide() {
        view?.visibility = View.GONE
    }

    /** Whether this pager is on screen: added, not hidden and not hidden by hide(). */
    fun isShowing(): Boolean = isAdded && !isHidden && view?.visibility == View.VISIBLE

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        setSelectedIndex(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
