package com.garreza.beautyplus.decorate;

import android.view.View;

/**
 * A one-time guide bubble: its text, the arrow under it and a full-screen layer that closes it on
 * touch.
 */
public class GuideTip {

    private final View content;
    private final View indicator;
    private final View touchBg;

    public GuideTip(View content, View indicator, View touchBg) {
        this.content = content;
        this.indicator = indicator;
        this.touchBg = touchBg;
        touchBg.setOnClickListener(v -> hide());
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        touchBg.setVisibility(View.VISIBLE);
    }

    public void hide() {
        content.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        touchBg.setVisibility(View.GONE);
    }
}
