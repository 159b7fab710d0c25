/*
 * The view surface PurePresenter casts its panel view to, adding list centring and scrolling, a
 * retry click listener, tab selection and item decoration, and rebuilding of the category tabs
 * from the model's groups.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelView2;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectGroup;

import java.util.List;

public interface PureView extends PanelView2 {
    /**
     * PurePresenter treats a return of -1 as "no position to centre" and posts nothing else in
     * that case.
     */
    int scrollToCenter(boolean isFull);

    void scrollToPosition(int pos);

    void showIndicator();

    void setRetryClickListener(View.OnClickListener listener);

    void setTabSelectedListener(TabLayout.OnTabSelectedListener listener);

    void addItemDecoration(RecyclerView.ItemDecoration decoration);

    /**
     * groupId arrives as -1 when the presenter should not use the provider's selected group;
     * scrollToGroup is false on the first load after a deep link.
     */
    void updateCategories(List<EffectGroup> groups, long groupId, boolean scrollToGroup);
}
