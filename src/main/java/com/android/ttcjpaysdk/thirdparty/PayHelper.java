/*
 * Runs one payment with the imported com.alipay.sdk PayTask for the given Activity and returns its
 * raw result string, which ActivityPayTask parses.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class PayHelper {

    public static String payOrder(Activity activity, String url) {
        return new PayTask(activity).pay(url, true);
    }
}
