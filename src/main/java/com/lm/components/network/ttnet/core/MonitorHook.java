/*
 * Forwards TTNet's success and error callbacks for each call to whatever NetMonitoringService
 * NetworkEnvironment holds at that moment. When none is registered, the call is dropped.
 */
package com.lm.components.network.ttnet.core;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.c.b_2;
import com.lm.components.network.ttnet.depend.NetworkEnvironment;
import com.lm.components.network.ttnet.depend.monitor.NetMonitoringService;

import org.json.JSONObject;

/** Passes each API call's timing to the app's monitor. */
public class MonitorHook implements NetworkParams.MonitorProcessHook<b_2> {
    private final Context context;

    public MonitorHook(Context context) {
        this.context = context;
    }

    @Override
    public void monitorApiOk(long duration, long sendTime, String url, String traceCode, b_2 info) {
        NetMonitoringService monitor = NetworkEnvironment.getMonitor();
        if (monitor != null) {
            // sendTime becomes the reported time and duration comes after it. With no call info,
            // the ip is null and the status is taken as 200; extraStatus is always 0 and extra is
            // a fresh empty object.
            monitor.monitorApi(sendTime, duration, url, info == null ? null : info.remoteIp, traceCode,
                    info == null ? 200 : info.statusCode, 0, new JSONObject());
        }
    }

    @Override
    public void monitorApiError(long duration, long sendTime, String url, String traceCode, b_2 info, Throwable e) {
        NetMonitoringService monitor = NetworkEnvironment.getMonitor();
        if (monitor != null) {
            // Same as the success path, except that missing call info reports status 0.
            monitor.monitorApiError(sendTime, duration, url, info == null ? null : info.remoteIp, traceCode,
                    info == null ? 0 : info.statusCode, 0, new JSONObject());
        }
    }
}
