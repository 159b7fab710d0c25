/*
 * Contract for the app's monitor, stored through NetworkEnvironment.setMonitoringService.
 * MonitorHook calls monitorApi and monitorApiError and passes a null ip when call info is missing.
 */
package com.lm.components.network.ttnet.depend.monitor;

import org.json.JSONObject;

/** The app's monitor that API timings and errors are reported to. */
public interface NetMonitoringService {
    void monitorLogSend(String type, JSONObject logJson);

    boolean getLogTypeSwitch(String type);

    void monitorApi(long time, long duration, String url, String ip, String traceCode, int status,
                    int extraStatus, JSONObject extra);

    void monitorApiError(long time, long duration, String url, String ip, String traceCode, int status,
                         int extraStatus, JSONObject extra);
}
