package com.bytedance.services.apm.api;

import org.json.JSONObject;

/** Stand-in for the APM SDK's agent service: event and log monitoring. */
public interface IApmAgent {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    void monitorLog(String logType, JSONObject logExtra);
}
