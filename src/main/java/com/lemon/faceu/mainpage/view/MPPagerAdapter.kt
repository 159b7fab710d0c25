package com.lemon.faceu.mainpage.view

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.lemon.faceu.mainpage.manager.MainPageStore
import com.lemon.faceu.mainpage.model.PageInfo
import com.lm.components.imageload.AppImageLoader

/**
 * The home page banner. With two or more pages a copy of the last page stands before the first and
 * a copy of the first after the last, so the pager can wrap round.
 */
class MPPagerAdapter(
        pages: List<PageInfo>,
        private val context: Context,
        private val handler: Handler
) : PagerAdapter() {

    interface ItemActionListener {
        fun onDeeplinkClick(deeplink: String, reportName: String)

        fun onAppClick(appUrl: String, deeplink: String, reportName: String)

        fun onPagesChanged(count: Int, isInitial: Boolean)
    }

    private var pages: List<PageInfo> = pages
    private var listener: ItemActionListener? = null

    fun setItemActionListener(listener: ItemActionListener) {
        this.listener = listener
        listener.onPagesChanged(pages.size, true)
    }

    /**
     * Reads the banner pages again from the store.
     */
    fun refresh() {
        handler.removeMessages(MainPageView.MSG_AUTO_SCROLL)
        pages = MainPageStore.getPageData()?.bg ?: emptyList()
        notifyDataSetChanged()
        listener?.onPagesChanged(pages.size, false)
    }

    private fun pageAt(position: Int): PageInfo? {
        if (pages.isEmpty()) return null
        return if (pages.size < 2) pages[0] else pages[(position - 1 + pages.size) % pages.size]
    }

    fun getItemDeeplink(position: Int): String? = pageAt(position)?.deeplink

    override fun getCount(): Int = if (pages.size < 2) pages.size else pages.size + 2

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pageAt(position)!!
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        if (page.image.isNotEmpty()) {
            AppImageLoader.loader.load(view, page.image)
        }
        // App links (sslocal://) go through the host's app-url handling, others open as deep links.
        view.setOnClickListener {
            if (page.deeplink.startsWith("sslocal")) {
                listener?.onAppClick(page.deeplink, page.deeplink, page.project_name)
            } else if (page.deeplink.isNotEmpty()) {
                listener?.onDeeplinkClick(page.deeplink, page.project_name)
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
