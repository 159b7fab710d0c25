/*
 * Contract for the camera preview's effect panel, which EffectPanel implements. It covers
 * lifecycle forwarding, orientation updates, deep-link routing, panel visibility and selection
 * queries, and locked-effect unlocking. init must come before setCallbacks, because only
 * setCallbacks lets the panel module be built.
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garreza.beautyplus.mc.preview.panel.view.EffectPanelListener;
import com.garreza.beautyplus.mc.preview.panel.view.PanelStateListener;

public interface EffectPanelApi {
    /**
     * Tabs a caller can open or query; getSelectedTab in EffectPanel returns null, not Empty,
     * before the module exists.
     */
    public enum  PanelType {
        PureFilterType,
        BeautyType,
        StyleType,
        PosType,
        Empty
    }
    boolean isLeftPanelShown();
    boolean isRightPanelShown();

    void init(FragmentActivity activity, View rootView, FragmentManager manager);

    void setCallbacks(EffectPanelListener panelListener, PanelStateListener panelStateListener);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void showHint();

    void hideHint();

    void closeFilterModule();

    boolean isModuleShown();

    void updateOrientation(int rotation, boolean portrait);

    void openRoute(String route, Bundle bundle);

    void onDetach();

    void setPanelHidden(boolean hidden);

    void selectTab(PanelType type);

    void clearSelection();

    void onDestroy();

    PanelType getSelectedTab();

    int getSelectedIndex();

    void setPanelEnabled(boolean visible);

    void setPanelVisible(boolean b);

    boolean tryUnlockEffect();

    void refreshSelection();

    void setIntensity(float alpha);

    boolean isGlobalEnabled();
}
