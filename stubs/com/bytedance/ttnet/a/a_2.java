package com.bytedance.ttnet.a;

import android.content.Context;

/** Stand-in for TTNet's app config holder; dH marks the app's network setup as done. */
public class a_2 {
    private static a_2 instance;
    private final Context context;
    private volatile boolean ready;

    private a_2(Context context) {
        this.context = context;
    }

    /** The single instance. */
    public static synchronized a_2 dA(Context context) {
        if (instance == null) instance = new a_2(context.getApplicationContext());
        return instance;
    }

    public void dH(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
