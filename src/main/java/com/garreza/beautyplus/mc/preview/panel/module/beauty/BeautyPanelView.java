/*
 * Declares what the beauty panel's view offers its controller. It can show effect and brand info,
 * a loading state and an error state, and a confirm dialog, and it can enable or disable tabs,
 * buttons, compare and the slider. Most remaining methods register callbacks. Through these,
 * touches, retries, parameter edits, banner clicks, effect-button presses, group folding and tab
 * selection flow back to whoever registered them.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.DialogInterface;
import android.view.View;

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelView2;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.view.fold.listener.GroupExpandListener;
import com.google.android.material.tabs.TabLayout;

public interface BeautyPanelView extends PanelView2 {

    /**
     * Display modes. ResourceStatusManager.getDisplayMode returns MODE_COMPARE for any id with no
     * stored mode, so comparison is the default rather than MODE_NORMAL.
     */
    int MODE_NORMAL = 0;
    int MODE_COMPARE = 1;

    /**
     * A change of one of the effect's parameters (sub key and value) made in the panel.
     */
    interface ParamChangeListener {
        void onParamChanged(String subKey, String value);
    }

    void showBeautyInfo(long itemId, String title, String brandLogo, String brandLabel, String brandApplink, String brandDeeplink);

    void showConfirmDialog(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener clickListener);

    void setTouchListener(View.OnTouchListener listener);

    void setRetryClickListener(View.OnClickListener listener);

    void showErrorStatus();

    void setParamChangeListener(ParamChangeListener listener);

    void setBannerListener(BrandBannerLayout.OnBannerClickListener listener);

    void bindEffectButton(EffectsButton.EffectsButtonListener effectsButtonListener, View.OnClickListener onClickListener);

    void setFoldListener(GroupExpandListener listener);

    void setTabSelectedListener(TabLayout.OnTabSelectedListener listener);

    void showLoading();

    void hideLoading();

    boolean isLoading();

    void setStateAt(boolean isNormal, int position);

    void setButtonsEnabled(boolean enabled);

    void setCompareEnabled(boolean enabled);

    void setSliderEnabled(boolean enabled);

    void scrollToPosition(int i);

    void setTitle(String mLastSubtitle);

    void setIsTwoWayMode(boolean isTwoWayMode);

    void updateStatus(int pos);

    void showEffectInfo(String displayName, String subtitle, String category);

    void setTabEnabled(int i, boolean enabled);
}
