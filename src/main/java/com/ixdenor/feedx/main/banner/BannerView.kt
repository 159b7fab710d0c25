/*
 * Shows a list of items as swipeable ViewPager pages with a row of dots at the bottom centre: the
 * dot of the shown page is white and the rest are half-transparent white. setPages builds a fresh
 * adapter and one dot per item. The page-change listener added in init keeps the dots in step with
 * the pager. start posts the runnable next after duration ms when autoLoop is set; showNext moves
 * one page on and calls start again, so the cycle repeats until pause removes the pending post.
 * setAutoLoop and setDuration only take effect at the next start.
 */
package com.ixdenor.feedx.main.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixdenor.feedx.main.banner.page.BannerPageProvider

/**
 * Pages of items that a ViewPager shows, with a dot for each page. With autoLoop the pages move on
 * by themselves every duration ms while started; with loop the last page moves on to the first.
 */
class BannerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val indicator = LinearLayout(context)
    /**
     * Defaults to on, so a banner that has been started moves on by itself unless
     * setAutoLoop(false) is called before start.
     */
    private var autoLoop = true
    /**
     * Overwritten by every setPages call; showNext reads it only when the pager is already on the
     * last page.
     */
    private var loop = true
    /**
     * In milliseconds: 3000 gives three seconds per page.
     */
    private var duration = 3000
    /**
     * A single Runnable instance is kept so that removeCallbacks in start and pause can find and
     * cancel the post that is pending.
     */
    private val next = Runnable { showNext() }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the pager, so the dots draw on top of the pages.
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // Fires for swipes and for showNext alike, so the dots follow the page however it changed.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectDot(position)
        })
    }

    fun setIndicatorVisible(visible: Boolean) {
        // GONE hides the dots without removing them, so selectDot still keeps them current.
        indicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAutoLoop(autoLoop: Boolean) {
        this.autoLoop = autoLoop
    }

    /**
     * A post that is already pending keeps its old delay; the new value is used from the next
     * start on.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /** Shows items, each on a page that a page made by provider draws. */
    fun <P : (Context, T) -> View> setPages(items: List<T>, provider: BannerPageProvider<T, P>, loop: Boolean) {
        this.loop = loop
        // Every call installs a new adapter, so items from an earlier list are not kept.
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = items.size

            // instantiateItem returns the page view itself as the page's key, so an identity check
            // matches each key to its page.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            // A new page view is made from provider.createPage() for each page built and added to
            // the container before it is returned.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                provider.createPage()(container.context, items[position]).also { container.addView(it) }

            // The cast holds because each object instantiateItem returned is the View it added.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Old dots are cleared first so the dot count always equals items.size.
        indicator.removeAllViews()
        // 6 dp in pixels: at density 2.0 this gives 12 px dots, with 6 px side margins and 12 px
        // top and bottom margins.
        val size = (6 * resources.displayMetrics.density).toInt()
        items.forEach { _ ->
            indicator.addView(View(context), LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, size, size / 2, size) })
        }
        // The new dots have no background yet, so they are painted now for the page the pager
        // shows.
        selectDot(pager.currentItem)
    }

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) = pager.addOnPageChangeListener(listener)

    /**
     * Cancelling first means repeated start calls leave at most one pending post; with autoLoop
     * off, start only cancels.
     */
    fun start() {
        removeCallbacks(next)
        if (autoLoop) postDelayed(next, duration.toLong())
    }

    fun pause() = removeCallbacks(next)

    private fun showNext() {
        // Without an adapter the count is 0, and the pager does not move.
        val count = pager.adapter?.count ?: 0
        val position = pager.currentItem + 1
        // With 3 pages on page 2, position 3 is not below 3, so loop sends the pager to page 0;
        // without loop it stays on page 2.
        if (position < count) pager.currentItem = position else if (loop && count > 0) pager.currentItem = 0
        // Reschedules even when the page did not change, so the timer keeps running until pause.
        start()
    }

    /**
     * Dot index i stands for page i; a position with no matching dot leaves every dot dim.
     */
    private fun selectDot(position: Int) {
        for (i in 0 until indicator.childCount) {
            indicator.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // The colour is ARGB: 0x80 is alpha 128 of 255, which gives white at about half
                // opacity.
                setColor(if (i == position) Color.WHITE else 0x80FFFFFF.toInt())
            }
        }
    }
}
