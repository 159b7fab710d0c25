package com.garreza.beautyplus.style;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectButtonBase;

/**
 * The camera's style (looks) button. The remote settings may give it an icon of their own
 * (FilterBtnManager loads it); while that icon shows, highlighting leaves the background alone,
 * and setDefaultBackground puts the app's icon back.
 */
public class StyleBtnView extends EffectButtonBase {

    private boolean usingSettingsBackground;

    public StyleBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public boolean getIsUsingSettingsBackground() {
        return usingSettingsBackground;
    }

    public void setIsUsingSettingsBackground(boolean using) {
        usingSettingsBackground = using;
        backgroundLocked = using;
    }

    /** The app's own icon again, in the full-screen (white) or plain look. */
    public void setDefaultBackground(boolean fullScreen) {
        setIsUsingSettingsBackground(false);
        setBackground(null);
        setHighlighted(fullScreen);
    }

    @Override
    protected int getBackgroundResId(boolean showBig) {
        return showBig ? R.drawable.ic_choose_style : R.drawable.ic_choose_style_black;
    }

    @Override
    protected int getBtnSwitchText() {
        return R.string.style_title;
    }

    /** Styles are detail type 15; their badge is kept under that type. */
    @Override
    protected String getBadgeKey() {
        return String.valueOf(15);
    }

    @Override
    protected String getReportKey() {
        return "looks";
    }
}
