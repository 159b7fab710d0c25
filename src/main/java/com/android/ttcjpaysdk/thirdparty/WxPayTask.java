/*
 * Starts a WeChat OpenSDK payment by sending a PayReq, built from the parsed params, on a
 * background task. A true return from sendReq only means the request was sent; the outcome reaches
 * onResult later as a string. PayTaskManager indexes this task by prepay id, so getTaskByPrepayId
 * can return it until it reports. handleResult maps "0" to 0, "-2" to 2 and anything else to 1.
 */
package com.android.ttcjpaysdk.thirdparty;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.util.BackgroundTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxPayTask extends BasePayTask {
    private boolean finished = false;
    private IWXAPI api;
    private String result = null;

    WxPayTask(IWXAPI api, PayParams payParams, PayTaskResultCallback callback) {
        super(payParams, callback);
        this.api = api;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getResult() {
        return result;
    }

    public IWXAPI getApi() {
        return this.api;
    }

    /**
     * PayTaskManager.removeTask uses this to drop the prepay id entry; it is null only when
     * payParams is null.
     */
    public String getPrepayId() {
        if (payParams != null) {
            return payParams.prepayId;
        }
        return null;
    }

    @Override
    protected void doPay() {
        new BackgroundTask() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = payParams.appId;
                req.partnerId = payParams.partnerId;
                req.prepayId = payParams.prepayId;
                req.nonceStr = payParams.nonceStr;
                req.timeStamp = payParams.timestamp;
                // A fixed package value is sent, not the parsed packageValue.
                req.packageValue = "Sign=WXPay";
                req.sign = payParams.sign;
                // api is non-null here, because PayTaskManager checks it before building a
                // WxPayTask. A false return is reported as "-1", which handleResult maps to
                // failure code 1, and onResult then unregisters the task.
                if (!api.sendReq(req)) {
                    try {
                        throw new PayResourceException(R.string.tt_cj_pay_failed);
                    } catch (PayResourceException e) {
                        e.printStackTrace();
                        onResult("-1");
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void handleResult(String resultStatus, PayTaskResultCallback callback) {
        // "-2" gives 2, which the launcher labels canceled; any other string, including "-1" from
        // a failed send, gives 1.
        if ("0".equals(resultStatus)) {
            callback.onResult(0, resultStatus);
        } else if ("-2".equals(resultStatus)) {
            callback.onResult(2, resultStatus);
        } else {
            callback.onResult(1, resultStatus);
        }
    }
}
