package com.garreza.beautyplus.datareport.helper;

import com.garreza.beautyplus.datareport.page.BeautyReport;
import com.garreza.beautyplus.report.ReportSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Shapes report data for the event channel: the fields every save/share report carries, and flat
 * values (nested objects and arrays sent as their JSON text).
 */
public class ReportDataHelper {

    public static JSONObject wrapCommonFields(JSONObject json) {
        JSONObject result = json != null ? json : new JSONObject();
        try {
            result.put("session_id", ReportSession.getInstance().sessionId);
            result.put("sound", BeautyReport.getInstance().soundState);
            result.put("status", BeautyReport.getInstance().pageStatus);
        } catch (JSONException e) {
            // plain keys and values
        }
        return result;
    }

    public static JSONObject appendExtraParams(JSONObject json) {
        try {
            json.put("panel", ReportSession.getInstance().currentPanel);
            json.put("source", ReportSession.getInstance().source);
            json.put("smooth_ratio", BeautyReport.smoothRatio);
        } catch (JSONException e) {
            // plain keys and values
        }
        return json;
    }

    public static JSONObject toJson(JSONObject json) {
        JSONObject flat = new JSONObject();
        if (json == null) {
            return flat;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            try {
                flat.put(key, value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
            } catch (JSONException e) {
                // a key taken from a JSONObject is valid
            }
        }
        return flat;
    }
}
