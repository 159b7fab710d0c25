/*
 * Serves the payment service entry point by creating a fresh ThirdPartyPayLauncher for each call
 * and starting it; results come back through the given callback as JSON.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.content.Context;

import com.android.ttcjpaysdk.service.ThirdPartyPaymentService;

import org.json.JSONObject;

public class TTCJPayThirdPartyPaymentService implements ThirdPartyPaymentService {

    @Override
    public void executePay(Context context, String tradeType, String appId, JSONObject payData, ThirdPartyPaymentService.PayResultCallback callback) {
        // The launcher keeps only a weak reference to the context, so pay does nothing unless the
        // context is still a live Activity.
        ThirdPartyPayLauncher thirdPartyPayLauncher = new ThirdPartyPayLauncher(context, tradeType, appId, payData, callback);
        thirdPartyPayLauncher.pay();
    }
}
