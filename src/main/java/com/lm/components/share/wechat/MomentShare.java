/*
 * Targets the same package as the plain chat share but also overrides the component name with that
 * package's timeline activity; availability checks only that the package has a launch intent.
 */
package com.lm.components.share.wechat;

import android.content.ComponentName;
import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the WeChat Moments app. */
public class MomentShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.tencent.mm";
    }

    @Override
    protected ComponentName getComponentName() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
