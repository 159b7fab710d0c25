package com.garreza.beautyplus.beauty;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectButtonBase;

/**
 * The camera's beauty button (opens the beauty panel), beside the filter and style buttons.
 */
public class BeautyBtnView extends EffectButtonBase {

    public BeautyBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    @Override
    protected int getBackgroundResId(boolean showBig) {
        return showBig ? R.drawable.ic_choose_beauty : R.drawable.ic_choose_beauty_black;
    }

    @Override
    protected int getBtnSwitchText() {
        return R.string.str_beauty;
    }

    /** Beauty effects are detail type 4; their badge is kept under that type. */
    @Override
    protected String getBadgeKey() {
        return String.valueOf(4);
    }

    @Override
    protected String getReportKey() {
        return "beauty";
    }
}
