package com.android.ttcjpaysdk.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.ttcjpaysdk.util.CJPayBasicUtils;

/**
 * The card, password and withdraw pages draw under a transparent status bar; their root view is
 * padded by the bar's height so nothing sits beneath it.
 */
public class StatusBarUtils {

    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void fitRootView(Activity activity, ViewGroup rootView) {
        if (activity == null || rootView == null) {
            return;
        }
        rootView.setPadding(rootView.getPaddingLeft(), CJPayBasicUtils.getStatusBarHeight(activity),
                rootView.getPaddingRight(), rootView.getPaddingBottom());
    }
}
