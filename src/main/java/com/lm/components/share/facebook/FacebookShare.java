package com.lm.components.share.facebook;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the Facebook app. */
public class FacebookShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.facebook.katana";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
