package com.garreza.beautyplus.datareport.transport;

import android.util.Log;

import com.lm.components.network.ttnet.api.TtNetApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the app's tracking events: a name and its parameters, as one JSON object, to the given
 * channels (all channels when none is named).
 */
public class ReportManager {

    static final String TAG = "ReportManager";

    private static final ReportManager INSTANCE = new ReportManager();

    private TtNetApi netApi;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** The network the channels send through, set at start-up. */
    public void setNetApi(TtNetApi netApi) {
        this.netApi = netApi;
    }

    public static void report(String event, ReportChannel... channels) {
        report(event, new JSONObject(), channels);
    }

    public static void report(String event, Map<String, ?> params, ReportChannel... channels) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    Log.w(TAG, "bad param " + entry.getKey() + " of " + event);
                }
            }
        }
        report(event, json, channels);
    }

    public static void report(String event, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "bad param " + key + " of " + event);
        }
        report(event, json);
    }

    public static void report(String event, JSONObject params, ReportChannel... channels) {
        ReportChannel[] targets = channels == null || channels.length == 0 ? ReportChannel.values() : channels;
        for (ReportChannel channel : targets) {
            Log.i(TAG, channel + " " + event + " " + (params == null ? "{}" : params.toString()));
        }
    }

    /**
     * Same as report; the events are written at once rather than batched by the channel.
     */
    public static void reportNow(String event, ReportChannel... channels) {
        report(event, channels);
    }

    public static void reportNow(String event, Map<String, ?> params, ReportChannel... channels) {
        report(event, params, channels);
    }
}
