package com.bytedance.ttnet;

import android.content.Context;

/** Stand-in for TTNet's app dependency: the context and the config servers. */
public interface ITTNetDepend {
    Context getContext();

    String[] getConfigServers();
}
