/*
 * Hosts the home page: a looping banner ViewPager with a circle indicator, four middle entry items
 * and a shutter button that opens the camera. Banner pages and item data come from MainPageStore.
 * The adapter calls back through ItemActionListener, and deeplink and app actions are forwarded to
 * mainPageAction. A Handler message moves the banner forward every five seconds; each return to
 * the idle scroll state sets it up again, while dragging and hide() cancel it. show() and hide()
 * toggle the hidden flag that blocks touches, and exposure is reported to HomePageTracker.
 */
package com.lemon.faceu.mainpage.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.lemon.faceu.mainpage.MainPageAction
import com.lemon.faceu.mainpage.R
import com.lemon.faceu.mainpage.util.Dimens
import com.lemon.faceu.mainpage.manager.HomePageTracker
import com.lemon.faceu.mainpage.manager.MainPageStore
import com.lemon.faceu.mainpage.model.PageBtnInfo
import com.lm.components.imageload.AppImageLoader
import com.lm.components.utils.ClickUtils

/**
 * MainPage 页面
 */
class MainPageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * show() and hide() run these two animations. Their listeners in initListener keep hidden true
     * while an animation plays, and only the end of the fade-in clears it.
     */
    private val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.mainpagefadein)

    private val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.mainpagefadeout)

    /**
     * These lookups only work once init has inflated layout_main_page into this view.
     */
    private val view_pager_main_page by lazy { findViewById<ViewPager>(R.id.view_pager_main_page) }
    private val page_indicator_circle by lazy { findViewById<CirclePageIndicator>(R.id.page_indicator_circle) }
    private val middle_op_item1 by lazy { findViewById<MPPagerItem>(R.id.middle_op_item1) }
    private val middle_op_item2 by lazy { findViewById<MPPagerItem>(R.id.middle_op_item2) }
    private val middle_op_item3 by lazy { findViewById<MPPagerItem>(R.id.middle_op_item3) }
    private val middle_op_item4 by lazy { findViewById<MPPagerItem>(R.id.middle_op_item4) }
    private val logo by lazy { findViewById<View>(R.id.logo) }
    private val im_shutter_btn_home by lazy { findViewById<View>(R.id.im_shutter_btn_home) }
    private val middle_op_bar by lazy { findViewById<View>(R.id.middle_op_bar) }

    /**
     * This listener receives deeplink and app-url opens from the banner and the middle items;
     * while it is null those actions are dropped, but tracking still runs.
     */
    var mainPageAction: MainPageAction.MainPageActionListener? = null
    var mainPageController: MainPageAction? = null

    /**
     * While true, onInterceptTouchEvent keeps all touches from the children. It starts true, so
     * nothing is tappable until show() runs.
     */
    private var hidden: Boolean = true

    /**
     * Stays true until the end of the first show(). While it is true, show() skips its exposure
     * reports, and applyItemInfo only reports default titles for items without an image.
     */
    private var firstShow = true

    private var pagerAdapter: MPPagerAdapter? = null

    private val middleOpItems: MutableList<MPPagerItem> = mutableListOf()
    /**
     * Set at the end of setupPager; until then onPageScrollStateChanged ignores scroll states.
     */
    private var pagerInitialized = false

    //定时自动切换 banner
    private val handler = Handler(Handler.Callback {
        // Moves one page forward, wrapping with modulo. With count 5 and current 3 it goes to 4,
        // and the idle jump then lands on 1. It does not queue the next message itself; the idle
        // state after the scroll calls restartAutoScroll.
        pagerAdapter?.count?.let { count ->
            if (count > 0) {
                view_pager_main_page.currentItem = (view_pager_main_page.currentItem + 1) % count
            }
        }
        return@Callback false
    })

    init {
        // Inflation must come first because later steps resolve views from this layout.
        // initListener runs after initView because it attaches to middleOpItems, which initView
        // fills.
        LayoutInflater.from(context).inflate(R.layout.layout_main_page, this, true)
        setupPager()
        initView()
        initListener()
    }


    private fun setupPager() {
        // With no page data the adapter gets an empty list, so pagerAdapter is non-null from here
        // on.
        pagerAdapter = MPPagerAdapter(MainPageStore.getPageData()?.bg
                ?: mutableListOf(), context, handler)
        view_pager_main_page.adapter = pagerAdapter
        pagerAdapter?.setItemActionListener(object : MPPagerAdapter.ItemActionListener {
            override fun onDeeplinkClick(deeplink: String, reportName: String) {
                mainPageAction?.openDeeplink(deeplink, reportName)
            }

            override fun onAppClick(appUrl: String, deeplink: String, reportName: String) {
                mainPageAction?.openAppUrl(appUrl, deeplink, reportName)
            }

            // With two or more pages it parks on position 1, the first page after the leading
            // transition page.
            override fun onPagesChanged(count: Int, isInitial: Boolean) {
                page_indicator_circle.setCircleCount(count)
                page_indicator_circle.setSelectPosition(view_pager_main_page.currentItem)
                if (count >= 2 && view_pager_main_page.currentItem != 1) {
                    // 预留前一个假 page
                    view_pager_main_page.setCurrentItem(1, false)
                }
                // After 500 ms it reports the page now shown, unless this is the initial load or
                // the view is not visible. It falls back to the brand image name when there is no
                // deeplink, and the lastProject check avoids reporting the same project twice in a
                // row.
                postDelayed({
                    if (isInitial || visibility != View.VISIBLE) {
                        return@postDelayed
                    }
                    val currentDeepLink = pagerAdapter?.getItemDeeplink(view_pager_main_page.currentItem)
                            ?: HomePageTracker.getBrandImageName()
                    if (currentDeepLink != HomePageTracker.lastProject) {
                        HomePageTracker.reportEntrance("position0", currentDeepLink)
                    }
                }, 500L)
                restartAutoScroll()
            }
        })
        view_pager_main_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (!pagerInitialized) {
                    return
                }
                when (state) {
                    // Positions 0 and count-1 are transition pages, so on settling it jumps
                    // without animation to the page at the other end. With count 5, idle on 0 goes
                    // to 3 and idle on 4 goes to 1.
                    ViewPager.SCROLL_STATE_IDLE -> {
                        val adapter = pagerAdapter ?: return
                        if (adapter.count >= 2) {
                            if (view_pager_main_page.currentItem == 0) {
                                view_pager_main_page.setCurrentItem(adapter.count - 2, false)
                            }
                            if (view_pager_main_page.currentItem == adapter.count - 1) {
                                view_pager_main_page.setCurrentItem(1, false)
                            }
                        }
                        // 恢复
                        restartAutoScroll()
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // 暂停自动切换
                        stopAutoScroll()
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                Log.d("report", "select $position")
                // The two end positions are only passed through before the idle jump, so they
                // change neither the indicator nor reporting.
                if (position == 0 || (pagerAdapter != null && position == pagerAdapter!!.count - 1)) {
                    // 头尾过渡，不响应
                } else {
                    page_indicator_circle.setSelectPosition(position)
                    if (visibility == View.VISIBLE) {
                        // 上报 banner 曝光
                        HomePageTracker.reportEntrance("position0", pagerAdapter?.getItemDeeplink(position)
                                ?: HomePageTracker.getBrandImageName())
                    }
                    return
                }
                return

            }
        })
        pagerInitialized = true
    }

    private fun initView() {
        // This order fixes each item's index for clicks, position names and store lookups, so it
        // must match the order of the store's items and default items.
        middleOpItems.add(middle_op_item1)
        middleOpItems.add(middle_op_item2)
        middleOpItems.add(middle_op_item3)
        middleOpItems.add(middle_op_item4)
        updateMiddleOpItems()
        // With the grid section off, the banner is pulled up 40dp and the logo, shutter and middle
        // bar margins change. The casts need the pager's parent to be a RelativeLayout and the
        // others to carry ConstraintLayout params, or a ClassCastException is thrown.
        if (!MainPageAction.gridSection.isEnabled()) {
            view_pager_main_page.layoutParams =
                    (view_pager_main_page.layoutParams as RelativeLayout.LayoutParams).apply {
                        topMargin = -Dimens.dp2px(40f)
                        bottomMargin = Dimens.dp2px(40f)
                    }
            logo.layoutParams = (logo.layoutParams as LayoutParams).apply { topMargin = Dimens.dp2px(25f) }
            im_shutter_btn_home.layoutParams = (im_shutter_btn_home.layoutParams
                    as LayoutParams).apply { bottomMargin = Dimens.dp2px(6f) }
            middle_op_bar.layoutParams =
                    (middle_op_bar.layoutParams as LayoutParams).apply { bottomMargin = Dimens.dp2px(139f) }
        }
    }

    private fun initListener() {
        // Fast repeat taps are dropped; otherwise the tap is reported and the camera is opened
        // through mainPageController.
        im_shutter_btn_home.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            HomePageTracker.reportClick("publisher", "首页拍摄按钮")
            HomePageTracker.reportTabEnter()
            mainPageController?.openCamera(false)
        }
        // Each listener keeps the index the item has in middleOpItems.
        middleOpItems.forEachIndexed { index, mpPagerItem ->
            mpPagerItem.setOnClickListener(ItemClickListener(mpPagerItem, index, this))
        }
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                hidden = true
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            // Touches return only when the fade-in ends, even though show() already cleared
            // hidden.
            override fun onAnimationEnd(animation: Animation?) {
                hidden = false
            }
        })
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                hidden = true
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            // The fade-out end leaves hidden true, so the view stays untouchable until the next
            // show().
            override fun onAnimationEnd(animation: Animation?) {}
        })
    }

    /**
     * Used for items without btnInfo, so the default list needs an entry for every index in
     * middleOpItems.
     */
    internal fun notifyItemAction(index: Int) {
        mainPageAction?.openDeeplink(MainPageStore.getDefaultItems()[index].deeplink,
                MainPageStore.getDefaultItems()[index].title)
    }


    fun show(withAnim: Boolean) {
        hidden = false
        if (withAnim) {
            startAnimation(fadeInAnimation)
        }
        HomePageTracker.reportShow()
        // From the second call on, it reports the current banner page again, plus all four items
        // under btnInfo's project name or else the default title.
        if (!firstShow) {
            if (view_pager_main_page.adapter?.count ?: 0 > 0) {
                val currentDeepLink = pagerAdapter?.getItemDeeplink(view_pager_main_page.currentItem)
                        ?: HomePageTracker.getBrandImageName()
                // banner 默认曝光
                HomePageTracker.reportEntrance("position0", currentDeepLink)
            }
            middleOpItems.forEachIndexed { index, mpPagerItem ->
                HomePageTracker.reportEntrance(HomePageTracker.getPositionName(index),
                        mpPagerItem.btnInfo?.project_name
                                ?: MainPageStore.getDefaultItems()[index].title)
            }
        }
        firstShow = false
        // Auto-scroll only starts if the view is already VISIBLE with more than one page; show()
        // does not change visibility.
        restartAutoScroll()
    }

    fun hide(withAnim: Boolean) {
        hidden = true
        if (withAnim) {
            startAnimation(fadeOutAnimation)
        }
        stopAutoScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While hidden, the view takes every touch before its children see it.
        return if (hidden) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back sets the view GONE and consumes the key without calling hide(), so hidden and any
        // queued auto-scroll message are left as they are.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            visibility = View.GONE
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch that reaches this view, so touches don't fall through to views
        // behind it.
        return true
    }


    fun restartAutoScroll() {
        // Removing any queued message first keeps at most one advance pending. A null adapter
        // gives the fallback count 1, which fails the check, so nothing is queued.
        handler.removeMessages(MSG_AUTO_SCROLL)
        if ((pagerAdapter?.count
                        ?: 1) > 1 && visibility == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY_MS)
        }
    }

    fun stopAutoScroll() {
        handler.removeMessages(MSG_AUTO_SCROLL)
    }

    companion object {
        const val MSG_AUTO_SCROLL = 1
        const val AUTO_SCROLL_DELAY_MS = 1000L * 5
    }

    fun refreshAdapter() {
        // Posted to the UI queue, so the adapter refresh and then the item update run after the
        // current message.
        post {
            pagerAdapter?.refresh()
            updateMiddleOpItems()
        }

    }

    private fun updateMiddleOpItems() {
        middleOpItems.forEachIndexed { index, mpPagerItem ->
            try {
                // getOrNull turns a missing store entry into null, which shows the default item.
                // The catch keeps one failing item from stopping the others.
                val info = MainPageStore.getPageData()?.items?.getOrNull(index)
                applyItemInfo(index, info, mpPagerItem)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun applyItemInfo(index: Int, info: PageBtnInfo?, mpPagerItem: MPPagerItem) {
        // Before the first show, an item without an image is only reported under its default
        // title; its view and btnInfo stay unchanged.
        if (firstShow && info?.image.isNullOrEmpty()) {
            HomePageTracker.reportEntrance(HomePageTracker.getPositionName(index),
                    MainPageStore.getDefaultItems()[index].title)
            return
        }
        // Info equal to what is already applied causes no reload and no report.
        if (info == mpPagerItem.btnInfo) {
            return
        }
        // With no image it shows the default drawable and clears btnInfo, so clicks go through
        // notifyItemAction.
        if (info?.image.isNullOrEmpty()) {
            mpPagerItem.setImageResource(MainPageStore.getDefaultItems()[index].drawable)
            HomePageTracker.reportEntrance(HomePageTracker.getPositionName(index),
                    MainPageStore.getDefaultItems()[index].title)
            mpPagerItem.btnInfo = null
            return
        }
        // The load is asynchronous, and btnInfo is only set by BitmapLoadCallback once the bitmap
        // arrives. Until then clicks use the previous btnInfo, and a failed load changes nothing.
        AppImageLoader.loader
                .loadBitmap(context, info!!.image, BitmapLoadCallback(mpPagerItem, info, index))
    }
}
