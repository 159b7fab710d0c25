package com.android.ttcjpaysdk.paymanager.password.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The merchant's parameters a password reset carries from the real-name check to the new
 * password request.
 */
public class PasswordParams implements Serializable {
    private final HashMap<String, String> params = new HashMap<>();

    public void setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public HashMap<String, String> getMercInfo() {
        return params;
    }
}
