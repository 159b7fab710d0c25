/*
 * Filter entry button that fills in the EffectButtonBase hooks with the filter drawables, the
 * filter label, badge key "5" and report key "filter".
 */
package com.garreza.beautyplus.mc.preview.panel.module.effect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;

/**
 * @description :滤镜按钮
 */
public class FilterBtnView extends EffectButtonBase {

    public FilterBtnView(@NonNull Context context) {
        this(context, null);
    }

    public FilterBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, and init runs after super so the base's views exist
     * before any other base method is used.
     */
    public FilterBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * true selects ic_choose_filter and false selects ic_choose_filter_black.
     */
    @Override
    protected int getBackgroundResId(boolean showBig) {
        return showBig ? R.drawable.ic_choose_filter : R.drawable.ic_choose_filter_black;
    }

    @Override
    protected int getBtnSwitchText() {
        return R.string.str_filter;
    }

    @Override
    protected String getBadgeKey() {
        return String.valueOf(5);
    }

    @Override
    protected String getReportKey() {
        return "filter";
    }
}
