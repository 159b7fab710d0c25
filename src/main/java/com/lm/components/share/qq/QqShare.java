package com.lm.components.share.qq;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the QQ app. */
public class QqShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.tencent.mobileqq";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
