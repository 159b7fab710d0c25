package com.lm.components.share.qq;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the Qzone app. */
public class QzoneShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.qzone";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
