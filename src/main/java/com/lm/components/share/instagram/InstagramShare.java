package com.lm.components.share.instagram;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the Instagram app. */
public class InstagramShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.instagram.android";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
