package com.lm.components.share.line;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the LINE app. */
public class LineShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "jp.naver.line.android";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
