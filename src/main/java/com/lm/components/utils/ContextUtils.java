package com.lm.components.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SIDELOADED = 1;
    public static final int TYPE_MARKET = 2;

    /** 2 when the app was installed by an app store, 1 otherwise, 0 without a context. */
    public static int getInstallSourceType(Context context) {
        if (context == null) return TYPE_NONE;
        String installer;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            installer = null;
        }
        return installer == null || installer.isEmpty() ? TYPE_SIDELOADED : TYPE_MARKET;
    }

    /** The activity a context belongs to (through wrappers), or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
