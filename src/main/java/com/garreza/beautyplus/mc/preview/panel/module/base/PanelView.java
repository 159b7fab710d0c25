package com.garreza.beautyplus.mc.preview.panel.module.base;

/**
 * An effect panel as its host (FilterFragmentManager) drives it: shown, hidden, laid out for the
 * camera ratio.
 */
public interface PanelView {

    void showPanel();

    void hidePanel();

    void onCameraRatioChanged(int ratio, int offset, boolean circle);

    void onShowRequested();

    void onHideRequested();

    boolean isAttached();
}
