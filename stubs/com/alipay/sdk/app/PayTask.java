package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's app-pay SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * pay() answers the way the SDK does when the user leaves the Alipay page without paying:
 * resultStatus 6001. Only a test may make the next order paid (9000), through setNextResultStatus.
 */
public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String nextResultStatus = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the resultStatus the next pay() answers; later calls answer unpaid again. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus;
        nextResultStatus = UNPAID;
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            status = "4001";
        }
        String memo = "9000".equals(status) ? "" : ("6001".equals(status) ? "用户中途取消" : "参数错误");
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
