package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The brand tip over the makeup list: an icon on each side of the tip text, in a box whose
 * triangle points at the brand's group.
 */
class MakeupTipView {

    private final View container;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView tipText;
    private final View triangle;

    MakeupTipView(View container, ImageView leftIcon, ImageView rightIcon, TextView tipText, View triangle) {
        this.container = container;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.tipText = tipText;
        this.triangle = triangle;
    }

    void showTip(String leftIconUrl, String rightIconUrl, String tips) {
        tipText.setText(tips);
        loadIcon(leftIcon, leftIconUrl);
        loadIcon(rightIcon, rightIconUrl);
        container.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    void hideTip() {
        container.setVisibility(View.GONE);
    }

    /** Moves the triangle to [offset] px from the list's left edge. */
    void scrollTo(int offset) {
        triangle.setTranslationX(offset);
    }

    private static void loadIcon(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(view).load(url).into(view);
        }
    }
}
