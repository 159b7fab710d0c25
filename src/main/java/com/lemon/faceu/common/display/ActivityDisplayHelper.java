package com.lemon.faceu.common.display;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lm.components.utils.StatusBarUtils2;

/**
 * Lays a page out under the status bar: setup lets the window draw behind it, applyDisplay pads
 * the content by the status bar's height so nothing sits under it.
 */
public class ActivityDisplayHelper {

    public static void setup(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void applyDisplay(Activity activity, FrameLayout container) {
        if (container == null) {
            return;
        }
        container.setPadding(container.getPaddingLeft(), StatusBarUtils2.getStatusBarHeight(activity),
                container.getPaddingRight(), container.getPaddingBottom());
    }
}
