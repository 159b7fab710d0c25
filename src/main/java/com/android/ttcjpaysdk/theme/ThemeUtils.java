package com.android.ttcjpaysdk.theme;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.statusbar.StatusBarUtils;

/**
 * Applies the SDK's page theme: a transparent status bar over a white root.
 */
public class ThemeUtils {

    public static void applyWindowTheme(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    public static void applyRootViewTheme(Activity activity, View rootView) {
        if (rootView != null) {
            rootView.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
