/*
 * Shows a BannerView of banners as a full-span row in a staggered grid, sized from the screen
 * width and the list's paddings. onCreate binds the banners and adds an observer to IX()'s
 * lifecycle, and onDestroy removes that observer; the holder's own onResume and onPause start and
 * pause the banner. Selecting a page stores its index and sends a "show" event. When the observed
 * lifecycle resumes, the banner at the stored index is reported again. Both the report's category
 * and each page's constructor argument come from a FeedPageListViewModel that is looked up lazily.
 */
package com.ixdenor.feedx.main.holder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ai
import com.bytedance.jedi.arch.c_2
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.bytedance.jedi.ext.adapter.a_2
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.main.banner.BannerView
import com.ixdenor.feedx.main.banner.page.BannerPageItem
import com.ixdenor.feedx.main.banner.page.BannerPageProvider
import com.ixdenor.feedx.main.bean.Banner
import com.ixdenor.feedx.main.bean.BannerListItem
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.util.getScreenWidth
import com.ixdenor.feedx.util.setLocation

class BannerItemHolder(itemView: View, private val listType: FeedType) :
    JediViewHolder<BannerItemHolder, BannerListItem>(itemView) {
    // Takes the view model from the nearest fragment that has one, else from the activity.
    private val listViewModelLazy by lazy {
        val owner = a_2.Z(IX())
        val name = FeedPageListViewModel::class.java.name
        var model: JediViewModel<*>? = null

        if (owner is Fragment) {
            var fragment: Fragment? = owner
            while (fragment != null) {
                try {
                    // If a fragment's lookup throws ai, its parent is tried next. The loop stops
                    // at the first fragment that returns a model.
                    model = ViewModelProviders.of(fragment, c_2.Gl()).get(
                        name,
                        FeedPageListViewModel::class.java
                    )
                    break
                } catch (e: ai) {
                    fragment = fragment.getParentFragment()
                }

            }

            if (model == null) {
                model =
                    ViewModelProviders.of(owner.requireActivity(), c_2.Gl()).get(
                        name,
                        FeedPageListViewModel::class.java
                    )
            }

            return@lazy model
        }

        if (owner is FragmentActivity) {
            model = ViewModelProviders.of(
                owner, c_2.Gl()
            ).get(name, FeedPageListViewModel::class.java)

            return@lazy model
        } else {
            // If the owner is neither a Fragment nor a FragmentActivity, the first read of
            // listViewModel throws.
            throw IllegalStateException()
        }
    }
    /**
     * The lookup runs only on the first read, and later reads reuse that model. The cast holds
     * because every branch asks for FeedPageListViewModel::class.java.
     */
    private val listViewModel: FeedPageListViewModel
        get() = listViewModelLazy as FeedPageListViewModel

    private val bannerView: BannerView<Banner> = itemView.findViewById(R.id.item_header)
    /**
     * The lifecycle checked inside onResume is this holder's own, because LifecycleObserver has no
     * lifecycle member. A resume of IX() therefore reports only while the holder is at least
     * STARTED.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // The position field starts at 0, so the first banner is reported even if no page
                // has ever been selected.
                reportBannerShow(KO().banners()[position])
            }
        }
    }
    /**
     * This is the last page index passed to onPageSelected, and it indexes banners() when the
     * observer reports.
     */
    private var position = 0

    override fun onCreate() {
        super.onCreate()
        bindBanner(KO())
        // The observer is registered after binding and is removed in onDestroy from the same
        // lifecycle, so it does not keep getting events once the holder is destroyed.
        IX().lifecycle.addObserver(lifecycleObserver)
    }

    override fun onResume() {
        super.onResume()
        bannerView.start()
    }

    override fun onPause() {
        super.onPause()
        bannerView.pause()
    }

    override fun onDestroy() {
        IX().lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    private fun bindBanner(bannerItem: BannerListItem) {
        // Banner height is a fixed ratio of the width left after list and item paddings.
        val height =
            ((getScreenWidth() - (listType.listConfig.paddingRect.left + listType.listConfig.paddingRect.right + listType.listConfig.outRect.left + listType.listConfig.outRect.right)) * 0.23188406f + listType.listConfig.outRect.top + listType.listConfig.outRect.bottom).toInt()
        // Example: a screen width of 1080 with left and right paddings and out rects summing to 60
        // gives 1020 × 0.23188406 ≈ 236.52. With out rect top and bottom adding 20, that is
        // 256.52, which truncates to a height of 256.
        bannerView.setLocation(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val params = itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            // Full span makes the banner cover every column of the staggered grid, not a single
            // cell.
            params.isFullSpan = true
        }

        // With exactly one banner there is no indicator and no auto-loop, and setPages gets false
        // as its last argument. Any other count, including zero, takes the looping branch.
        if (bannerItem.banners().size == 1) {
            bannerView.setIndicatorVisible(false)
            bannerView.setAutoLoop(false)
        } else {
            bannerView.setIndicatorVisible(true)
            bannerView.setAutoLoop(true)
        }

        // The value is scaled by 1000 and truncated, so 2.5 becomes 2500 and 0.0004 becomes 0.
        bannerView.setDuration((bannerItem.duration() * 1000).toInt())
        bannerView.setPages<BannerPageItem>(
            bannerItem.banners(), object : BannerPageProvider<Banner, BannerPageItem> {
                // Each page is built with the String that a(listViewModel,
                // ReportNameSelector.INSTANCE) returns.
                override fun createPage(): BannerPageItem {
                    return BannerPageItem(
                        this@BannerItemHolder.a(listViewModel, ReportNameSelector.INSTANCE)
                    )
                }
            },
            bannerItem.banners().size != 1
        )
        bannerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The event is sent before the index is stored, so the observer's next report uses
            // this page.
            override fun onPageSelected(position: Int) {
                reportBannerShow(bannerItem.banners().get(position))
                this@BannerItemHolder.position = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * The url is openUrl when it is non-empty and webUrl otherwise. The category is the String
     * from a(listViewModel, CategorySelector.INSTANCE).
     */
    fun reportBannerShow(banner: Banner) {
        val param = HashMap<String, String>()
        param["project"] = banner.reportName
        param["url"] = if (banner.openUrl.isNotEmpty()) banner.openUrl else banner.webUrl
        param["action"] = "show"
        param["category"] = a(listViewModel, CategorySelector.INSTANCE)
        EventTracker.onEvent("operation_banner", param)
    }
}
