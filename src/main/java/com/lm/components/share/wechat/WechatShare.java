package com.lm.components.share.wechat;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the WeChat app. */
public class WechatShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.tencent.mm";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
