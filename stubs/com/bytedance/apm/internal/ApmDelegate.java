package com.bytedance.apm.internal;

import org.json.JSONObject;

/** Stand-in for the APM SDK's delegate: keeps the last APM config it was refreshed with. */
public class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();
    private volatile JSONObject config = new JSONObject();

    public static ApmDelegate getInstance() {
        return INSTANCE;
    }

    public void onRefresh(JSONObject newConfig, boolean fromServer) {
        if (newConfig != null) config = newConfig;
    }

    public JSONObject getConfig() {
        return config;
    }
}
