/*
 * Hosts three horizontal RecyclerViews for the beauty, makeups and filter lists, plus a retry text
 * and a loading spinner, all stacked in one FrameLayout. Each of the five views is registered in
 * statusViews under an int key, and updateStatus shows the view for one key while hiding the rest.
 * setPanelType, showLoading and showError all go through updateStatus. mType records which list is
 * current, so scrollToItem and centerItem act on that list through getCurrentRv and getCurrentLm
 * even while loading or error is shown. The caller supplies the adapters and the retry click
 * listener, and setTheme restyles the retry text after construction.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.base.ExpandLinearLayoutManager;
import com.garreza.beautyplus.uimodule.view.loading.AVLoadingIndicatorView;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;

public class BeautyPanelLayout extends FrameLayout {
    private static final String TAG = "BeautyPanelLayout";

    /**
     * Panel types and statuses share one key space in statusViews, so every constant must stay
     * distinct, and a new one must not reuse 1 to 5.
     */
    protected static final int TYPE_BEAUTY = 1;
    protected static final int TYPE_MAKEUPS = 2;
    protected static final int TYPE_FILTER = 5;
    protected static final int STATUS_LOADING = 3;
    protected static final int STATUS_ERROR = 4;

    /**
     * The list that scrollToItem and centerItem act on; showLoading and showError leave it
     * unchanged.
     */
    private int mType = TYPE_BEAUTY;

    private RecyclerView beautyRv, makeupsRv, filterRv;
    private LinearLayoutManager beautyLm, makeupsLm, filterLm;
    private TextView retryText;
    private AVLoadingIndicatorView loadingView;
    // Keyed by panel type or status; only the view matching the current key is shown
    private SparseArray<View> statusViews = new SparseArray<>();

    // Theme id; themes 0 and 3 use the white retry style
    private int status;

    public BeautyPanelLayout(@NonNull Context context) {
        this(context, null);
    }

    public BeautyPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds all five child views as GONE and registers them in statusViews, so nothing is visible
     * until updateStatus is called with a registered key.
     */
    private void initView(Context context) {
        beautyRv = new RecyclerView(context);
        makeupsRv = new RecyclerView(context);
        filterRv = new RecyclerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        beautyLm = new ExpandLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        makeupsLm = new ExpandLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        filterLm = new ExpandLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        beautyRv.setItemAnimator(null);
        beautyRv.setVisibility(GONE);
        beautyRv.setHorizontalFadingEdgeEnabled(false);
        beautyRv.setLayoutManager(beautyLm);
        beautyRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        makeupsRv.setItemAnimator(null);
        makeupsRv.setVisibility(GONE);
        makeupsRv.setHorizontalFadingEdgeEnabled(false);
        makeupsRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        makeupsRv.setLayoutManager(makeupsLm);
        filterRv.setItemAnimator(null);
        filterRv.setVisibility(GONE);
        filterRv.setHorizontalFadingEdgeEnabled(false);
        filterRv.setLayoutManager(filterLm);
        addView(beautyRv, layoutParams);
        addView(makeupsRv, layoutParams);
        addView(filterRv, layoutParams);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // At construction status still holds its default 0, so this picks the white retry icon
        // and, below, white text; setTheme replaces both later.
        Drawable drawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(),
                status != 0 && status != 3 ? R.drawable.ic_retry_n : R.drawable.ic_retry_n_w);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        retryText = new TextView(context);
        retryText.setGravity(Gravity.CENTER);
        retryText.setText(getResources().getText(R.string.str_network_failed));
        retryText.setTextColor(status != 0 && status != 3 ? 0xff000000 : 0xffffffff);
        retryText.setVisibility(GONE);
        retryText.setClickable(true);
        retryText.setCompoundDrawables(drawable, null, null, null);
        retryText.setCompoundDrawablePadding(10);
        addView(retryText, params);

        // A fixed 25dp square spinner centered in the panel.
        LayoutParams loadingParams = new LayoutParams(CommonScreenUtils.dpToPx(25.0F), CommonScreenUtils.dpToPx(25.0F));
        loadingParams.gravity = Gravity.CENTER;
        loadingView = new AVLoadingIndicatorView(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, loadingParams);

        statusViews.put(TYPE_BEAUTY, beautyRv);
        statusViews.put(TYPE_FILTER, filterRv);
        statusViews.put(TYPE_MAKEUPS, makeupsRv);
        statusViews.put(STATUS_ERROR, retryText);
        statusViews.put(STATUS_LOADING, loadingView);
    }

    /**
     * Maps the caller's index to a panel type. 0 gives beauty, and 1 gives filter only when the
     * filter panel is enabled. Every other value, including 1 with the filter panel off, gives
     * makeups. The chosen list is then shown.
     */
    public void setPanelType(int type) {
        if (type == 0) {
            mType = BeautyPanelLayout.TYPE_BEAUTY;
        } else if (BeautyConfig.INSTANCE.isFilterPanelEnabled() && type == 1) {
            mType = BeautyPanelLayout.TYPE_FILTER;
        } else {
            mType = BeautyPanelLayout.TYPE_MAKEUPS;
        }
        updateStatus(mType);
    }


    public void setTheme(int theme) {
        status = theme;
        // Themes 0 and 3 get white text and the ic_retry_n_w icon, and any other theme gets black
        // text and ic_retry_n. The bounds must be set because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing without them.
        boolean dark = status == 0 || status == 3;
        if (retryText != null) {
            retryText.setTextColor(!dark ? 0xff000000 : 0xffffffff);
            Drawable retryDrawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(),
                    !dark ? R.drawable.ic_retry_n : R.drawable.ic_retry_n_w);
            if (retryDrawable != null) {
                retryDrawable.setBounds(0, 0, retryDrawable.getMinimumWidth(), retryDrawable.getMinimumHeight());
                retryText.setCompoundDrawables(retryDrawable, null, null, null);
            }
        }
    }

    /**
     * Hides the current list as well; call setPanelType again to show it once loading ends.
     */
    public void showLoading() {
        updateStatus(STATUS_LOADING);
    }

    public void showError() {
        updateStatus(STATUS_ERROR);
    }

    public void setRetryClickLsn(OnClickListener onClickListener) {
        if (retryText != null) {
            retryText.setOnClickListener(onClickListener);
        }
    }

    /**
     * The second argument goes to the filter list and the third to the makeups list, not in the
     * order the fields are assigned.
     */
    public void setAdapters(BeautyPanelAdapter beautyAdapter, BeautyPanelAdapter filterAdapter,
                            BeautyPanelAdapter makeupsAdapter) {
        beautyRv.setAdapter(beautyAdapter);
        makeupsRv.setAdapter(makeupsAdapter);
        filterRv.setAdapter(filterAdapter);
    }

    /**
     * A key with no registered view, such as 0, leaves every visibility unchanged. Otherwise
     * exactly the matching view becomes VISIBLE and all the others GONE.
     */
    protected void updateStatus(int state) {
        FuLog.d(TAG, "updateStatus:" + state);
        if (statusViews.get(state) != null) {
            for (int i = 0; i < statusViews.size(); i++) {
                statusViews.valueAt(i).setVisibility(state == statusViews.keyAt(i) ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Brings position into view on the current list. An item before the first visible one or after
     * the last is moved just into view by scrollToPosition. For a visible item, its child index is
     * position minus firstItem, and scrolling by that child's left edge puts it at the list's left
     * edge. Example: firstItem 3, position 5, child 2 at left 240 gives scrollBy(240, 0).
     */
    public void scrollToItem(int position) {
        int firstItem = getCurrentLm().findFirstVisibleItemPosition();
        int lastItem = getCurrentLm().findLastVisibleItemPosition();
        FuLog.i(TAG, "firstItem lastItem " + firstItem + "  " + lastItem);
        if (position <= firstItem) {
            getCurrentRv().scrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            int left = getCurrentRv().getChildAt(movePosition).getLeft();
            getCurrentRv().scrollBy(left, 0);
        } else {
            getCurrentRv().scrollToPosition(position);
        }
    }

    /**
     * Does nothing unless isAnim is true, and isDelay adds a 50 ms wait before the list is
     * measured.
     */
    public void centerItem(final int position, boolean isDelay, boolean isAnim) {
        if (isAnim) {
            FuLog.i(TAG, "checkPosition:" + position);
            final long delay = isDelay ? 50 : 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no laid-out child there is no item width to measure, so the scroll is
                    // skipped.
                    if (getCurrentRv().getChildAt(0) != null) {
                        int offset;
                        int width = getCurrentRv().getChildAt(0).getWidth();
                        // Treats every item as having the width of child 0. offset is the item's
                        // center in view coordinates: position times width plus half a width,
                        // minus how far the list has scrolled. Example: width 100, position 4 and
                        // scroll 150 give 300. A 400-wide list has its center at 200, so it
                        // smooth-scrolls 100 pixels.
                        offset = position * width + width / 2 - (getScrollOffset((LinearLayoutManager) getCurrentRv().getLayoutManager()));
                        int rvCenter = getCurrentRv().getWidth() / 2;
                        if (offset != rvCenter) {
                            getCurrentRv().smoothScrollBy(offset - rvCenter, 0);
                        }
                    }
                }
            }, delay);
        }
    }

    public RecyclerView getBeautyRv() {
        return beautyRv;
    }

    public RecyclerView getMakeupsRv() {
        return makeupsRv;
    }

    public LinearLayoutManager getmMakeupsLm() {
        return makeupsLm;
    }

    /**
     * Estimates the horizontal scroll in pixels as the width of all items before the first visible
     * one, plus how far that item sticks out past the left edge. Example: fvip 1, width 100 and
     * left -50 give 150. The estimate holds only if all items share the first visible item's
     * width.
     */
    private int getScrollOffset(LinearLayoutManager lManager) {
        int fvip = lManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = lManager.findViewByPosition(fvip);
        int itemWidth = firstVisibleChildView.getWidth();
        return (fvip) * itemWidth - firstVisibleChildView.getLeft();
    }

    /**
     * Any mType other than beauty or filter falls through to makeups. This method and getCurrentLm
     * must map types the same way so that each list is paired with its own layout manager.
     */
    private RecyclerView getCurrentRv() {
        if (mType == TYPE_BEAUTY) {
            return beautyRv;
        }
        if (mType == TYPE_FILTER) {
            return filterRv;
        }
        return makeupsRv;
    }

    private LinearLayoutManager getCurrentLm() {
        if (mType == TYPE_BEAUTY) {
            return beautyLm;
        }
        if (mType == TYPE_FILTER) {
            return filterLm;
        }
        return makeupsLm;
    }
}
