package com.lm.components.share.twitter;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the Twitter app. */
public class TwitterShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.twitter.android";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
