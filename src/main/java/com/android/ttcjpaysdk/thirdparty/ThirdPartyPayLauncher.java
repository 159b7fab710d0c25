/*
 * Starts one third-party payment and reports its outcome. pay requires an Activity, creates a
 * WeChat API for a non-empty app id, and asks PayTaskManager for a task. The task's code 0, 1 or 2
 * is mapped to cash desk result codes 0, 102 or 104 on the main thread. sendResult then forwards
 * it to the service callback as JSON. Errors before the task starts report 3 when WeChat is
 * missing, 4 for an unsupported pay way, and 1 for bad params. reportEvent logs every task outcome
 * for the cash desk observer.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.service.ThirdPartyPaymentService;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyPayLauncher {
    private PayTaskResultCallback callback;
    private String appId;
    private WeakReference<Context> contextRef;
    private JSONObject payData;
    private String tradeType;
    private ThirdPartyPaymentService.PayResultCallback resultCallback;

    public ThirdPartyPayLauncher(Context context, String tradeType, String appId, JSONObject payData, ThirdPartyPaymentService.PayResultCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.tradeType = tradeType;
        this.appId = appId;
        this.payData = payData;
        this.resultCallback = callback;
    }

    public void pay() {
        Activity activity = null;
        // Only a live Activity is accepted; any other context, or a collected one, returns
        // silently without calling the result callback.
        if (!(this.contextRef == null || this.contextRef.get() == null || !(this.contextRef.get() instanceof Activity))) {
            activity = (Activity) this.contextRef.get();
        }
        if (activity == null) {
            return;
        }
        if (this.payData == null) {
            // A null payData shows a toast and returns without calling the result callback.
            CJPayBasicUtils.displayToast(this.contextRef.get(), R.string.tt_cj_pay_params_error);
            return;
        }
        // api is null for an empty app id; PayTaskManager then throws WxNotInstalledException for
        // pay way 1, while pay way 2 does not use it.
        IWXAPI api = createWxApi(this.contextRef.get(), this.appId);
        if (api != null) {
            api.registerApp(this.appId);
        }
        try {
            // The callback is kept in a field, and the task holds it until it reports.
            this.callback = new PayTaskResultCallback() {
                @Override
                public void onResult(final int resultCode, final String rawCode) {
                    // 0, 1 and 2 are success, failure and cancel, as reportEvent labels them. Any
                    // other code matches no case, so only reportEvent runs and it logs "unknown".
                    // Each case posts to the main looper, keeping cash desk updates on the main
                    // thread whatever thread the task reports from.
                    switch (resultCode) {
                        case 0:
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // With isKeepResult set, the result is stored and
                                    // notifyPayResult is also called with trans loading on;
                                    // otherwise the code and callback info are only stored.
                                    if (CashDeskManager.getInstance().isKeepResult()) {
                                        CashDeskManager.getInstance().setResultCode(0).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(ThirdPartyPayLauncher.this.contextRef != null ? (Context) ThirdPartyPayLauncher.this.contextRef.get() : null)).setTransLoading(true).notifyPayResult();
                                    } else {
                                        CashDeskManager.getInstance().setResultCode(0).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(ThirdPartyPayLauncher.this.contextRef != null ? (Context) ThirdPartyPayLauncher.this.contextRef.get() : null));
                                    }
                                    // Only the success path broadcasts the hide-fragment action,
                                    // and only when the cash desk has an application context.
                                    if (CashDeskManager.getInstance().getApplicationContext() != null) {
                                        Intent intent = new Intent("com.android.ttcjpaysdk.ttcjpayactivity.hide.fragment.action");
                                        LocalBroadcastManager.getInstance(CashDeskManager.getInstance().getApplicationContext()).sendBroadcast(intent);
                                    }
                                    // The raw code is passed through, for example "9000" from
                                    // ActivityPayTask or "0" from WxPayTask.
                                    ThirdPartyPayLauncher.this.sendResult(0, "", rawCode);
                                }
                            });
                            break;
                        case 1:
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (CashDeskManager.getInstance().isKeepResult()) {
                                        CashDeskManager.getInstance().setResultCode(102).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(ThirdPartyPayLauncher.this.contextRef != null ? (Context) ThirdPartyPayLauncher.this.contextRef.get() : null)).setTransLoading(true).notifyPayResult();
                                    } else {
                                        CashDeskManager.getInstance().setResultCode(102).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(ThirdPartyPayLauncher.this.contextRef != null ? (Context) ThirdPartyPayLauncher.this.contextRef.get() : null));
                                    }
                                    ThirdPartyPayLauncher.this.sendResult(1, "", rawCode);
                                }
                            });
                            break;
                        case 2:
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (CashDeskManager.getInstance().isKeepResult()) {
                                        CashDeskManager.getInstance().setResultCode(104).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(ThirdPartyPayLauncher.this.contextRef != null ? (Context) ThirdPartyPayLauncher.this.contextRef.get() : null)).setTransLoading(true).notifyPayResult();
                                    } else {
                                        CashDeskManager.getInstance().setResultCode(104).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(ThirdPartyPayLauncher.this.contextRef != null ? (Context) ThirdPartyPayLauncher.this.contextRef.get() : null));
                                    }
                                    ThirdPartyPayLauncher.this.sendResult(2, "", rawCode);
                                }
                            });
                            break;
                    }
                    // reportEvent runs at once on the calling thread, so the event is logged
                    // before the posted runnables call sendResult.
                    ThirdPartyPayLauncher.this.reportEvent(resultCode);
                }
            };
            // payData is serialized and parsed again by PayParams.parse inside createTask.
            PayTask task = PayTaskManager.getInstance().createTask(activity, api, this.payData.toString(), this.callback);
            if (task != null) {
                // execute throws PayResourceException when the sign is empty; the catch below
                // reports that as code 1.
                task.execute();
            }
        } catch (WxNotInstalledException t) {
            if (!(this.contextRef == null || this.contextRef.get() == null)) {
                // Uses the current trade's error dialog style, or -1 when there is no current
                // trade info.
                CJPayBasicUtils.showErrorDialog(this.contextRef.get(), this.contextRef.get().getResources().getString(R.string.tt_cj_pay_wx_un_install), CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.config.errorDialogStyle : -1);
            }
            // Code 3 is reported only for a missing WeChat app or a missing API.
            sendResult(3, "", "");
            t.printStackTrace();
        } catch (WxNotSupportedException e1) {
            if (!(this.contextRef == null || this.contextRef.get() == null)) {
                CJPayBasicUtils.showErrorDialog(this.contextRef.get(), this.contextRef.get().getResources().getString(R.string.tt_cj_pay_wx_un_support), CashDeskManager.currentTradeInfo != null ? CashDeskManager.currentTradeInfo.config.errorDialogStyle : -1);
            }
            // Code 4 is reported only for a pay way other than 1 or 2.
            sendResult(4, "", "");
            e1.printStackTrace();
        } catch (PayResourceException e2) {
            // A toast is shown only for a positive resource id, but code 1 is reported either way.
            if (e2.getErrResId() > 0) {
                CJPayBasicUtils.displayToast(this.contextRef.get(), e2.getErrResId());
            }
            sendResult(1, "", "");
        }
    }

    /**
     * Builds the JSON sent to the service callback; empty msg and rawCode are left out, so
     * sendResult(3, "", "") sends {"code":3}. A JSON failure is logged, and the callback is then
     * skipped.
     */
    private void sendResult(int code, String msg, String rawCode) {
        if (this.resultCallback != null) {
            try {
                JSONObject res = new JSONObject();
                res.put("code", code);
                if (!TextUtils.isEmpty(msg)) {
                    res.put("msg", msg);
                }
                if (!TextUtils.isEmpty(rawCode)) {
                    res.put("raw_code", rawCode);
                }
                this.resultCallback.onPayResult(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty app id; otherwise the API is created on the application context.
     */
    private IWXAPI createWxApi(Context context, String appId2) {
        if (!TextUtils.isEmpty(appId2)) {
            return WXAPIFactory.createWXAPI(context.getApplicationContext(), appId2, true);
        }
        return null;
    }

    /**
     * Builds event params, from the cashier params when the context is alive or from an empty map
     * otherwise, and adds result and from.
     */
    private void reportEvent(int result) {
        Map<String, String> param;
        if (this.contextRef == null || this.contextRef.get() == null) {
            param = new HashMap<>();
        } else {
            param = CJPayCommonUtils.buildCashierParams(this.contextRef.get());
        }
        switch (result) {
            case 0:
                param.put("result", "succeed");
                break;
            case 1:
                param.put("result", "failed");
                break;
            case 2:
                param.put("result", "canceled");
                break;
            default:
                param.put("result", "unknown");
                break;
        }
        // from reads only data.pay_way: 1 gives "wx", 2 gives "alipay", and anything else or a
        // missing value gives "unknown". It ignores trade_info.way, which PayParams prefers.
        if (this.payData == null || !this.payData.has("data") || this.payData.optJSONObject("data") == null || !this.payData.optJSONObject("data").has("pay_way")) {
            param.put("from", "unknown");
        } else if (this.payData.optJSONObject("data").optInt("pay_way") == 1) {
            param.put("from", "wx");
        } else if (this.payData.optJSONObject("data").optInt("pay_way") == 2) {
            param.put("from", "alipay");
        } else {
            param.put("from", "unknown");
        }
        // The event is dropped when no observer is set.
        if (CashDeskManager.getInstance().getObserver() != null) {
            CashDeskManager.getInstance().getObserver().onEvent("wallet_cashier_aggregate_payment_callback_code", param);
        }
    }
}
