package com.android.ttcjpaysdk.paymanager.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.paymanager.helper.EventTracker;

/**
 * Events of the bind-card and bind-phone pages, with the merchant and app they run for.
 */
public class BindPhoneEventTracker {

    public static void uploadBindPhoneEvent(Context context, String event, Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        all.put("merchant_id", CashDeskManager.getInstance().getMerchantId());
        all.put("app_id", CashDeskManager.getInstance().getAppId());
        if (params != null) {
            all.putAll(params);
        }
        EventTracker.onEvent(event, all);
    }
}
