/*
 * Page animations use FixedDurationScroller's timing because the constructor swaps ViewPager's
 * private scroller for one by reflection. If that field can't be reached, the stock scroller stays
 * and nothing is reported. While scrollable is false, both touch entry points report the event
 * unhandled, so a drag neither starts paging nor is taken from the page's children. Calls that
 * change the page in code do not pass through this flag. setPageChangeListener wraps the simpler
 * PageChangeListener in a standard OnPageChangeListener, so callers implement three methods
 * instead of the full interface.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The full-screen preview pager: pages scroll in FixedDurationScroller's time, paging can be
 * switched off while a page is being removed, and page changes go to one PageChangeListener.
 */
public class GalleryViewPager extends ViewPager {

    public interface PageChangeListener {
        void onPageScrolled(int position, float ratio, int gap);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    private boolean scrollable = true;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The field is looked up on ViewPager.class, not getClass(), because getDeclaredField
            // only finds fields declared by that exact class.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(context));
        } catch (ReflectiveOperationException ignored) {
            // the pager keeps its own scroller
        }
    }

    /**
     * Each call adds another adapter and never removes one, so calling this twice sends every page
     * event to both listeners. positionOffset reaches the listener as ratio and
     * positionOffsetPixels as gap.
     */
    public void setPageChangeListener(final PageChangeListener listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when paging is off ViewPager never sees the event and keeps no
        // drag state from it.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
