package com.garreza.beautyplus.mc.preview.panel.module.pose.views;

import android.content.Context;
import android.util.AttributeSet;

import com.garreza.beautyplus.uimodule.view.EffectsButton;

/**
 * The pose entry button: an EffectsButton that keeps whether the pose panel is picked and whether
 * it is drawn for a light (or dark) background.
 */
public class PostureBtnView extends EffectsButton {
    private boolean posSelected;
    private boolean lightStyle;

    public PostureBtnView(Context context) {
        super(context);
    }

    public PostureBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostureBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPosSelected() {
        return posSelected;
    }

    public void setPosSelected(boolean posSelected) {
        this.posSelected = posSelected;
        setSelected(posSelected);
    }

    public void setLightStyle(boolean lightStyle) {
        this.lightStyle = lightStyle;
    }
}
