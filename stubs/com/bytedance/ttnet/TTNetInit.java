package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

/** Stand-in for TTNetInit: registers the app's dependency and hooks; requests go through OkHttp. */
public class TTNetInit {
    private static volatile ITTNetDepend depend;
    private static volatile long delayTime;
    private static volatile boolean inited;

    public static void setTTNetDepend(ITTNetDepend ttNetDepend) {
        depend = ttNetDepend;
    }

    public static ITTNetDepend getTTNetDepend() {
        return depend;
    }

    public static void setDelayTime(long delay) {
        delayTime = delay;
    }

    public static void tryInitTTNet(Context context, Application application,
                                    NetworkParams.ApiProcessHook<?> apiHook,
                                    NetworkParams.MonitorProcessHook<?> monitorHook,
                                    Object commandListener, boolean isMainProcess) {
        NetworkParams.setApiProcessHook(apiHook);
        NetworkParams.setMonitorProcessHook(monitorHook);
        if (apiHook != null) apiHook.onTryInit();
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
