package com.android.ttcjpaysdk.thirdparty;

import android.app.Activity;

public class PayHelper {

    public static String payOrder(Activity activity, String url) {
        return "";
    }
}
