/*
 * Serializable version record with a number, two type codes and a field list, written to JSON with
 * the list as a JSON array.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Serializable {

    public int version;

    public int type1;

    public int type2;

    public ArrayList<String> fields = new ArrayList<>();

    /**
     * 将请求参数转成JSONObject
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("version", version);
            obj.put("type1", type1);
            obj.put("type2", type2);
            // All four keys are always written; an empty list gives an empty array.
            obj.put("fields", toFieldArray(fields));
        } catch (JSONException e) {
            e.printStackTrace();
            obj=null;
        }

        return obj;
    }

    /**
     * Copies the strings in list order, so ["a","b"] becomes ["a","b"].
     */
    private JSONArray toFieldArray(ArrayList<String> fields){
        JSONArray arr = new JSONArray();
        for (int i = 0; i < fields.size(); i++) {
            arr.put(fields.get(i));
        }
        return arr;
    }
}
