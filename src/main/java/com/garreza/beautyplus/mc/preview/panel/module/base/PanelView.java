package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.view.View;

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

    /**
     * A panel that takes taps on its whole area (the pose panel) overrides this.
     */
    default void setPanelClickListener(View.OnClickListener listener) {
    }

    default void onPanelRefresh() {
    }
}
