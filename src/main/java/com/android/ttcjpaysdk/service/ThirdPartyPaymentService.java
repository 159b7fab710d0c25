/*
 * Runs a third-party payment of a trade type for an app with the pay data, and hands the result
 * JSON to the callback.
 */
package com.android.ttcjpaysdk.service;

import android.content.Context;

import org.json.JSONObject;

public interface ThirdPartyPaymentService {
    void executePay(Context context, String tradeType, String appId, JSONObject payData, PayResultCallback callback);

    interface PayResultCallback {
        void onPayResult(JSONObject result);
    }
}
