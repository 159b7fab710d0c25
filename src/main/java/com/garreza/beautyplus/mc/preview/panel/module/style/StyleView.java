/*
 * Declares the view side of the style panel. The presenter sets the group list, the selection, the
 * scroll position and the visibility of tabs, bottom bar, progress, empty state and sub-list. It
 * also passes in listeners for tab and radio changes, the switch, cancel, confirm and retry
 * clicks, and banner text edits.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelView2;
import com.garreza.beautyplus.mc.preview.panel.module.style.text.StyleInputTextView;
import com.google.android.material.tabs.TabLayout;
import com.lemon.dataprovider.EffectGroup;

import java.util.List;

public interface StyleView extends PanelView2 {

    /**
     * Takes EffectGroup lists from the data provider library, not the StyleModel entries that the
     * panel model emits.
     */
    void showItems(List<EffectGroup> items, long selectedId, boolean anim);

    void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener);

    void addItemDecoration(RecyclerView.ItemDecoration decoration);

    void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener);

    void updateItem(String newName, long effectId, String original, String translate);

    void showLoading();

    void setOnSwitchClickListener(View.OnClickListener listener);

    void setOnCancelClickListener(View.OnClickListener listener);

    void setOnConfirmClickListener(View.OnClickListener listener);

    void setTabVisible(boolean visible);

    void setBottomBarVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    void setSubListVisible(boolean visible);

    void selectTab(int tabId);

    void setSelectedIndex(int index);

    void scrollToPosition(int index);

    void setBannerListener(StyleInputTextView.TextEditListener listener);

    void setRetryClickListener(View.OnClickListener listener);

    void showIndicator();

}
