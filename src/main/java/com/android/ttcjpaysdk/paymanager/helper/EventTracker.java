package com.android.ttcjpaysdk.paymanager.helper;

import java.util.HashMap;
import java.util.Map;

import com.android.ttcjpaysdk.base.CashDeskManager;

/**
 * Sends the card and password pages' events to the host's observer.
 */
public class EventTracker {

    public static void onEvent(String event, Map<String, String> params) {
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent(event, params == null ? new HashMap<String, String>() : params);
        }
    }
}
