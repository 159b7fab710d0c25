package com.garreza.beautyplus.decorate;

import android.view.View;

import java.util.List;

/** Pops the decorate page's tool buttons in, one after another. */
public class ButtonAnimHelper {
    /** Milliseconds between one button's start and the next's. */
    public static final long DEFAULT_DELAY = 50;
    static final long DURATION = 200;

    public static void animateButtons(List<? extends View> buttons, long delay) {
        for (int i = 0; i < buttons.size(); i++) {
            View button = buttons.get(i);
            button.setScaleX(0f);
            button.setScaleY(0f);
            button.animate().scaleX(1f).scaleY(1f).setStartDelay(i * delay).setDuration(DURATION).start();
        }
    }
}
