package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

import org.json.JSONObject;

/**
 * The host's listener: pay results, analytics events and monitor records.
 */
public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String event, Map<String, String> params);

    void onMonitor(String serviceName, int status, JSONObject extra);
}
