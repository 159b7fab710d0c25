package com.lemon.faceu.common.display;

import android.app.Activity;
import android.view.View;

/**
 * Puts a page's window back in its laid-out state when it stops (MainActivity.onStop): the
 * system bars shown again, the content under them kept.
 */
public class WindowStateHelper {

    public static void restore(Activity activity, View contentView) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (contentView != null) {
            contentView.requestLayout();
        }
    }
}
