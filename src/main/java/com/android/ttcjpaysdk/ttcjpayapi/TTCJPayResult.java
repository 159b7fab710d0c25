package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * What the cashier reports to the host: a result code (0 paid, 102 cancelled, 104 unknown,
 * 105/108/109/112 failures...) and the callback info of the order.
 */
public class TTCJPayResult {
    private int code;
    private Map<String, String> callBackInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(Map<String, String> callBackInfo) {
        this.callBackInfo = callBackInfo;
    }
}
