package com.lm.components.share.whatsapp;

import android.content.Context;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system share intent, to the WhatsApp app. */
public class WhatsappShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return "com.whatsapp";
    }

    @Override
    public boolean isAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }
}
