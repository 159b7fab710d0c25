/*
 * Queries the status of a withdrawal and reacts to the reply. query builds a WithdrawQueryRequest
 * and posts it to the gateway. Both success and failure replies go to onQueryResponse, which first
 * opens the result screen (unless hideResultPage is set) and then passes the raw JSON to the
 * callback. navigateToResult chooses the screen and the CashDeskManager result code from the
 * reply: error_code, CD0000, CD0001 or any other code.
 */
package com.android.ttcjpaysdk.paymanager.withdraw;

import android.app.Activity;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryRequest;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawQueryResponse;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResponseParser;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaywithdraw.R;

import org.json.JSONObject;

public class WithdrawQueryManager {
    public WithdrawQueryManager() {
    }

    /**
     * Asynchronous: it returns as soon as the post is issued. callback may be null, in which case
     * it is skipped.
     */
    public static void query(final Activity activity, final String tradeNo, ProcessInfo processInfo, final boolean hideResultPage, final WithdrawQueryCallback callback) {
        WithdrawQueryRequest request = new WithdrawQueryRequest();
        request.merchantId = CashDeskManager.getInstance().getMerchantId();
        // Replaces the request's default method with the query_info variant. The same
        // "tp.cashdesk.withdraw_query" tag names both the params and the headers below.
        request.method = "cashdesk.sdk.withdraw.query_info";
        request.processInfo = processInfo;
        request.riskInfo = CJPayCommonUtils.buildOrderInfo(activity, false);
        request.tradeNo = tradeNo;
        String url = CJPayCommonUtils.buildGatewayUrl(true);
        NetworkClient.post(url, CJPayCommonUtils.buildRequestParams("tp.cashdesk.withdraw_query", request.toJsonString(), CashDeskManager.getInstance().getAppId()), CJPayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.withdraw_query"), new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                WithdrawQueryManager.onQueryResponse(activity, tradeNo, hideResultPage, callback, json);
            }

            @Override
            public void onFailure(JSONObject json) {
                // Failures take the same path as successes, so the callback can tell them apart
                // only from the JSON content.
                WithdrawQueryManager.onQueryResponse(activity, tradeNo, hideResultPage, callback, json);
            }
        });
    }

    private static void onQueryResponse(Activity activity, String tradeNo, boolean hideResultPage, WithdrawQueryCallback callback, JSONObject json) {
        // Navigation runs before the callback, so any result screen has already been started when
        // the callback runs.
        if(!hideResultPage) {
            navigateToResult(activity, json, tradeNo);
        }

        if(callback != null) {
            callback.onResult(json);
        }

    }

    private static void navigateToResult(Activity activity, JSONObject json, String tradeNo) {

        if(activity == null) {
            return;
        }

        // A reply carrying error_code opens the result screen with no parsed response and sets
        // result code 202.
        if(json.has("error_code")) {
            activity.startActivity(WithdrawResultActivity.newIntent(activity, (WithdrawQueryResponse)null, tradeNo));
            activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
            CashDeskManager.getInstance().setResultCode(202);
        } else {
            // json has already been dereferenced above, so it is non-null here and the parser does
            // not return null.
            WithdrawQueryResponse response = WithdrawResponseParser.parseQueryResponse(json);
            // CD0000 is the only branch that leaves the result code unchanged.
            if("CD0000".equals(response.code)) {
                response.isSuccess = true;
                activity.startActivity(WithdrawResultActivity.newIntent(activity, response, tradeNo));
                activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
            } else {
                // CD0001 notifies result code 108 and sends the finish broadcasts instead of
                // opening the result screen. Afterwards, the shared line below still sets the code
                // to 202.
                if("CD0001".equals(response.code)) {
                    if(CashDeskManager.getInstance() != null) {
                        CashDeskManager.getInstance().setResultCode(108).notifyPayResult();
                    }

                    CJPayCommonUtils.sendFinishBroadcasts(activity);
                } else {
                    // Any other code shows the reply's msg as a toast when it is non-empty and
                    // opens the result screen marked as failed.
                    if(!TextUtils.isEmpty(response.msg)) {
                        CJPayBasicUtils.showToast(activity, response.msg, 1);
                    }

                    response.isSuccess = false;
                    activity.startActivity(WithdrawResultActivity.newIntent(activity, response, tradeNo));
                    activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                }

                CashDeskManager.getInstance().setResultCode(202);
            }
        }
    }

    /**
     * Receives the raw reply JSON, whether the post succeeded or failed, after any navigation.
     */
    public interface WithdrawQueryCallback {
        void onResult(JSONObject result);
    }
}
