package com.ss.android.pushmanager;

import android.content.Context;

/** Stand-in for the push SDK's app description interface. */
public interface IMessageContext {
    String getVersion();

    int getVersionCode();

    int getAid();

    String getAppName();

    Context getContext();

    String getTweakedChannel();
}
