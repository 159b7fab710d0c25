/*
 * Builds a vertical layout in the constructor: a row with the original button and a scrollable
 * TabLayout, and under it a pager that fills the rest. setupWithViewPager ties the tabs to the
 * pager, so a tap on a tab and a swipe both end in onPageSelected. onPageSelected passes the
 * section, its position and selectingByLink to the adapter's callback. addTabs must run first:
 * until it does, refreshTabs, selectTab and the callback do nothing. selectTab records the link's
 * category and marks only the selection it makes itself as coming from a link.
 */
package com.garreza.beautyplus.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureEventKeys;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A row of tabs (with the "original" button before them) over the pages of a TabPagerAdapter.
 * Choosing a tab tells the adapter's callback.
 */
public class TabViewPager extends LinearLayout {

    private final ImageView originalButton;
    private final TabLayout tabLayout;
    private final SlipViewPager viewPager;
    private TabPagerAdapter<?> adapter;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int cameraRatio;
    /**
     * True only while selectTab runs, so swipes and tab taps report false.
     */
    private boolean selectingByLink;
    /**
     * Keeps the last category passed to a successful selectTab; it becomes null after a default
     * selection.
     */
    private String category;
    private String subcategory;

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        originalButton = new ImageView(context);
        tabRow.addView(originalButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabRow.addView(tabLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new SlipViewPager(context);
        // The pager gets a generated id so the view system can save and restore its state.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The tab titles come from the adapter's getPageTitle, and a tab tap moves the pager.
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager fires this only when the page actually changes, which is why selectTab handles
        // the current page itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifySelected(position);
            }
        });
    }

    /**
     * The adapter is stored and gets the view model before setAdapter, so the first pages built
     * can use it.
     */
    public <T> void addTabs(List<? extends TabPagerAdapter.TabSection<T>> sections, TabPagerAdapter<T> adapter, PostureViewModel viewModel) {
        this.adapter = adapter;
        adapter.setViewModel(viewModel);
        // the "original" button shows no pose, as the one beside the panel does
        originalButton.setOnClickListener(v -> {
            // Without a view model the original button does nothing.
            if (viewModel != null) {
                viewModel.setKeyValue(PostureEventKeys.KEY_POSTURE_ORIGINAL_CLICK, true);
            }
        });
        // Sections are set before the adapter is attached, so the pager sees the right count at
        // once.
        adapter.setSections(sections);
        viewPager.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> void refreshTabs(List<? extends TabPagerAdapter.TabSection<T>> sections) {
        // Before addTabs this does nothing. Because the adapter returns POSITION_NONE, every page
        // is rebuilt after the new sections are set.
        if (adapter != null) {
            ((TabPagerAdapter<T>) adapter).setSections(sections);
        }
    }

    /**
     * Shows the tab at index; category and subcategory name the link that asked for it (null when
     * the panel picks its default tab).
     */
    public void selectTab(int index, boolean smooth, String category, String subcategory) {
        // No adapter, or an index out of range such as 5 with 5 tabs, is ignored, and category
        // stays as it was.
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        this.category = category;
        this.subcategory = subcategory;
        // A null category means the panel chose its default tab, so the callback receives false.
        selectingByLink = category != null;
        // Choosing the tab that is already shown fires no page change, so the callback is called
        // directly.
        if (viewPager.getCurrentItem() == index) {
            notifySelected(index);
        } else {
            // ViewPager calls onPageSelected inside setCurrentItem, even when scrolling smoothly,
            // so the callback sees selectingByLink still set.
            viewPager.setCurrentItem(index, smooth);
        }
        // Cleared after the change, so later swipes are not reported as link selections.
        selectingByLink = false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifySelected(int position) {
        // Reports nothing without an adapter or callback, or for a position past the end, for
        // example after clear.
        if (adapter != null && adapter.getCallback() != null && position < adapter.getCount()) {
            ((TabPagerAdapter.TabCallback) adapter.getCallback()).onTabSelected(adapter.getSection(position), position, selectingByLink);
        }
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setCameraRatio(int ratio) {
        cameraRatio = ratio;
    }

    public int getCameraRatio() {
        return cameraRatio;
    }

    public void setOriginalButtonBackground(int resId) {
        originalButton.setBackgroundResource(resId);
    }

    public void setTabBackground(int color) {
        tabLayout.setBackgroundColor(color);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabLayout.setTabTextColors(normalColor, selectedColor);
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
    }

    /**
     * Reads the pager's own flag; slipping is on by default.
     */
    public boolean isEnableSlip() {
        return viewPager.enableSlip;
    }

    public void setEnableSlip(boolean enableSlip) {
        viewPager.enableSlip = enableSlip;
    }

    /**
     * A ViewPager that follows a finger only while slipping is enabled.
     */
    private static class SlipViewPager extends ViewPager {
        /**
         * Only changes touch handling; setCurrentItem still moves the pager.
         */
        boolean enableSlip = true;

        SlipViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While slipping is off, the pager neither takes touches from its children nor scrolls
            // under a finger.
            return enableSlip && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning false while slipping is off passes the touch on.
            return enableSlip && super.onTouchEvent(ev);
        }
    }
}
