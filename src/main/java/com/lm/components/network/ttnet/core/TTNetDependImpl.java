/*
 * Answers TTNet's questions about the app from values fixed at construction.
 */
package com.lm.components.network.ttnet.core;

import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;
import com.lm.components.network.ttnet.depend.context.TTNetContext;

/** The app's side of TTNet: its context and config servers. */
public class TTNetDependImpl implements ITTNetDepend {
    private final Context context;
    private final TTNetContext ttNetContext;
    private final String[] configServers;

    public TTNetDependImpl(Context context, TTNetContext ttNetContext, String[] configServers) {
        this.context = context;
        this.ttNetContext = ttNetContext;
        this.configServers = configServers;
    }

    @Override
    public Context getContext() {
        // Prefers the TTNetContext's context, which is the application context when one exists.
        // Falls back to the raw context when no TTNetContext was given.
        return ttNetContext != null ? ttNetContext.getContext() : context;
    }

    @Override
    public String[] getConfigServers() {
        return configServers;
    }
}
