/*
 * Static registry that the network layer reads its app-side services from. Setters replace the
 * stored value, getters return whatever is current, and nothing is checked here.
 * TTNetDependChecker requires the monitor, thread pool and AppLog depend to be set, and
 * MonitorHook reads the monitor on every API call.
 */
package com.lm.components.network.ttnet.depend;

import com.lm.components.network.ttnet.AppInfoProvider;
import com.lm.components.network.ttnet.depend.applog.NetAppLogDepend;
import com.lm.components.network.ttnet.depend.monitor.NetMonitoringService;
import com.lm.components.network.ttnet.depend.thread.NetThreadPoolService;

import org.json.JSONObject;

/** What the app registered with the network layer: monitor, executor, AppLog, header values, BOE list. */
public class NetworkEnvironment {
    /**
     * Volatile, so a value set on one thread is seen by others without locking; each field is only
     * read or written whole.
     */
    private static volatile NetMonitoringService monitor;
    private static volatile NetThreadPoolService threadPool;
    private static volatile NetAppLogDepend appLogDepend;
    private static volatile AppInfoProvider appInfo;
    /**
     * Starts as an empty object, not null, until setPassBoeJson replaces it.
     */
    private static volatile JSONObject passBoeJson = new JSONObject();

    public static void setMonitoringService(NetMonitoringService service) {
        monitor = service;
    }

    public static NetMonitoringService getMonitor() {
        return monitor;
    }

    public static void setThreadPool(NetThreadPoolService pool) {
        threadPool = pool;
    }

    public static NetThreadPoolService getThreadPool() {
        return threadPool;
    }

    public static void setAppLogDepend(NetAppLogDepend depend) {
        appLogDepend = depend;
    }

    public static NetAppLogDepend getCommonParamsDepend() {
        return appLogDepend;
    }

    /** Sets the values the common headers are built from; a later call replaces them. */
    public static void addHeader(AppInfoProvider info) {
        appInfo = info;
    }

    public static AppInfoProvider getAppInfo() {
        return appInfo;
    }

    public static void setPassBoeJson(JSONObject json) {
        passBoeJson = json;
    }

    public static JSONObject getPassBoeJson() {
        return passBoeJson;
    }
}
