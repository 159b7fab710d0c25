/*
 * A RelativeLayout base whose constructors all chain into the three-argument super constructor,
 * and which offers empty protected hooks for shown, hidden, enabled and selected changes that
 * subclasses can override.
 */
package com.garreza.beautyplus.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class BaseCameraLayout extends RelativeLayout {
    public BaseCameraLayout(Context context) {
        this(context, null);
    }

    public BaseCameraLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors land here with null attributes or a default style of 0, so setup
     * added here runs however the layout is built.
     */
    public BaseCameraLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * layout 被展示时触发
     */
    protected void onShown() {

    }

    /**
     * layout 被移除时触发
     */
    protected void onHidden() {

    }

    /**
     * enabled 属性改变时触发
     */
    protected void onEnabledChanged(boolean enabled) {

    }

    /**
     * selected 属性改变时触发
     */
    protected void onSelectedChanged(boolean selected) {

    }
}
