/*
 * Serializable process id, detail text and creation time, which toJson writes as process_id,
 * process_info and create_time.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessInfo implements Serializable {
    public String processId;
    public String processDetail;
    public long createTime;

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("process_id", processId);
            // createTime is a primitive long, so create_time is always written, as 0 when unset.
            result.put("create_time", createTime);
            result.put("process_info", processDetail);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
