package com.lm.components.network.ttnet.depend.context;

import android.content.Context;

/** The application context the network layer runs with. */
public class TTNetContext {
    private final Context context;

    public TTNetContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
