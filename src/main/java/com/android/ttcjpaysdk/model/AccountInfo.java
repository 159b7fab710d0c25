/*
 * Holds an account's type, number and name, and writes them as a JSON object with snake_case keys.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo implements Serializable {

    public String accountType;//帐号类型

    public String account;//帐号

    public String accountName;//帐户名



    /**
     * Returns null instead of a partial object if any put throws JSONException. A null field
     * leaves its key out.
     */
    public JSONObject toJson() {

        JSONObject obj = new JSONObject();

        try {
            obj.put("account_type", accountType);
            obj.put("account", account);
            obj.put("account_name", accountName);

        } catch (JSONException e) {
            e.printStackTrace();
            obj=null;
        }
        return obj;
    }
}
