package com.lm.components.share.weibo;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the Weibo app. */
public class WeiboShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.sina.weibo";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
