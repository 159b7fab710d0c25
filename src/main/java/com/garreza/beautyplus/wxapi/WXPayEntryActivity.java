/*
 * Receives WeChat's result intent, lets the current WxPayTask's API handle it, and finishes once a
 * response arrives. handleIntent calls back onResp on this activity; for a payment response the
 * error code, as a string, goes to the pay task whose prepay id matches.
 */
package com.garreza.beautyplus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.thirdparty.PayTask;
import com.android.ttcjpaysdk.thirdparty.PayTaskManager;
import com.android.ttcjpaysdk.thirdparty.WxPayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls back here (package.wxapi.WXPayEntryActivity) when a WeChat payment ends; the
 * answer goes to the pay task that sent the request, found by its prepay id.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        PayTask task = PayTaskManager.getInstance().getCurrentTask();
        // If the current task is not a WxPayTask or its API did not handle the intent, the
        // activity closes at once instead of waiting for onResp.
        if (!(task instanceof WxPayTask) || !((WxPayTask) task).getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            // The task is looked up by prepay id instead of taken as current, so the result goes
            // to the request that carried that id; an unknown id is ignored.
            PayTask task = PayTaskManager.getInstance().getTaskByPrepayId(((PayResp) resp).prepayId);
            if (task != null) {
                // errCode is passed as its decimal string, so 0 becomes "0".
                task.onResult(String.valueOf(resp.errCode));
            }
        }
        // Every response finishes the activity, payment or not.
        finish();
    }
}
