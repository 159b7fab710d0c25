package com.lm.components.share.zalo;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the Zalo app. */
public class ZaloShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.zing.zalo";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
