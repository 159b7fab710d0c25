/*
 * A button that makes itself clickable and shows its pressed state through opacity: each
 * setPressed call sets 60 % alpha while pressed and full alpha on release.
 */
package com.garreza.beautyplus.uimodule.view.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A text button that dims while pressed.
 */
public class CommonButton extends AppCompatButton {

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
