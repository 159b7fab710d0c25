// Stand-in for the payment platform that subscription orders are paid on (app-store billing /
// the pay SDKs): nothing is charged here, so every payment answers unpaid (canceled), unless a
// test has called setPaidForTest(true).
package com.garreza.beautyplus.subscribe.pay;

import android.app.Activity;

import com.lm.components.subscribe.PayHandler;
import com.lm.components.subscribe.PayResultListener;

public class BillingPayHandler implements PayHandler {
    public static final int STATE_PAID = 0;
    public static final int STATE_CANCELED = 2;

    private static volatile boolean paidForTest;
    private String lastPlatformResult;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    public void pay(Activity activity, String orderInfo, PayResultListener listener) {
        listener.onResult(paidForTest ? STATE_PAID : STATE_CANCELED);
    }

    @Override
    public void cancelPay(String payType) {
    }

    @Override
    public void onPlatformResult(String result) {
        lastPlatformResult = result;
    }
}
