/*
 * Builds one JSON body per call: base adds the merchant id, the method, from_type and risk_info,
 * each call adds its own fields, and post sends it to the tp.cashdesk.user_verify service. Sending
 * the code and checking it differ only by the method value. Every sent request is kept in calls so
 * that release can cancel them all. The owner should call release when its page goes away.
 */
package com.android.ttcjpaysdk.paymanager.request;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.paymanager.password.model.PasswordParams;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;

/**
 * The SMS checks of password reset and risk control (tp.cashdesk.user_verify). fromType 0 is a
 * password reset, 1 a risk check.
 */
public class SmsCodeVerifyRequest {
    private final Activity activity;
    private final int fromType;
    /**
     * Grows by one with each post. Only release empties it, so a long-lived instance keeps every
     * call it has made.
     */
    private final List<NetworkCall> calls = new ArrayList<>();

    public SmsCodeVerifyRequest(Activity activity, int fromType) {
        this.activity = activity;
        this.fromType = fromType;
    }

    /** Sends the SMS code to the user's mobile; type names the scene (reset_pwd, risk). */
    public void sendSmsCode(NetworkCallback callback, PasswordParams params, String type) {
        JSONObject biz = base("cashdesk.wap.user.sendsms");
        put(biz, "scene", type);
        putMercInfo(biz, params);
        post("tp.cashdesk.user_verify", biz, callback);
    }

    /** Checks the code and, for a reset, the new password encrypted with it. */
    public void verifySmsCode(NetworkCallback callback, String smsCode, PasswordParams params, String password) {
        JSONObject biz = base("cashdesk.wap.user.verifysms");
        put(biz, "sms", smsCode);
        // The password is sent exactly as the caller passes it. This method does no encryption of
        // its own.
        put(biz, "pwd", password);
        putMercInfo(biz, params);
        post("tp.cashdesk.user_verify", biz, callback);
    }

    public void verifySmsCodeForRisk(NetworkCallback callback, String smsCode, String password, String riskParams) {
        // The risk variant carries risk_params and no merc_info.
        JSONObject biz = base("cashdesk.wap.user.verifysms");
        put(biz, "sms", smsCode);
        put(biz, "pwd", password);
        put(biz, "risk_params", riskParams);
        post("tp.cashdesk.user_verify", biz, callback);
    }

    /** Drops the answers of the requests still running. */
    public void release() {
        for (NetworkCall call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    private JSONObject base(String method) {
        JSONObject biz = new JSONObject();
        put(biz, "merchant_id", CashDeskManager.getInstance().getMerchantId());
        put(biz, "method", method);
        put(biz, "from_type", fromType);
        // risk_info is the order info's JSON turned into a string, so the server gets it as a
        // nested string, not a nested object.
        put(biz, "risk_info", CJPayCommonUtils.buildOrderInfo(activity, false).toJson().toString());
        return biz;
    }

    private static void putMercInfo(JSONObject biz, PasswordParams params) {
        // With null params, merc_info is left out entirely. An empty map still sends an empty
        // merc_info object.
        if (params != null) {
            JSONObject merc = new JSONObject();
            for (Map.Entry<String, String> entry : params.getMercInfo().entrySet()) {
                // Entries are copied one by one into a fresh object, so the PasswordParams map
                // itself is never serialised.
                put(merc, entry.getKey(), entry.getValue());
            }
            put(biz, "merc_info", merc);
        }
    }

    private void post(String service, JSONObject biz, NetworkCallback callback) {
        String url = CJPayCommonUtils.buildGatewayUrl(false);
        // The returned call is recorded before any answer arrives, so release can cancel it while
        // it is still in flight.
        calls.add(NetworkClient.post(url, CJPayCommonUtils.buildRequestParams(service, biz.toString(), CashDeskManager.getInstance().getAppId()),
                CJPayCommonUtils.buildRequestHeaders(url, service), callback));
    }

    /**
     * A JSONException is swallowed and the key is simply missing from the body. With org.json, a
     * null value also removes the key, so for example a null smsCode sends no "sms" field.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
