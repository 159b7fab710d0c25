/*
 * Collects request parameters and serializes them into a JSON string through toJsonString. Callers
 * set only the public fields they need. toJsonString writes each non-null field under a snake_case
 * key, so unset fields never appear as JSON nulls. The three object-typed fields are serialized
 * through their own toJson methods.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import com.android.ttcjpaysdk.model.CJPayOrderInfo;
import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.model.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardRequest {
    public String method;
    public String merchantId;
    public String serviceName;
    public String oldPwd;
    public String pwd;
    public String pwdConfirm;
    public String pwdLevel;
    public String sms;
    public String cardNo;
    public CJPayOrderInfo riskInfo;
    public VersionInfo secureRequestParams;
    public String bizOrderNo;
    public String channelOrderInfo;
    public String ulpayVersion;
    /**
     * Only the keys mercId, mercUserNo, token, sign and reqSn are sent; toJsonString ignores any
     * other entry.
     */
    public HashMap<String, String> mercInfo;
    public String scene;
    public ProcessInfo processInfo;
    public JSONArray discountV2; // 优惠信息
    public JSONArray discount; // 优惠信息

    /**
     * Returns null, not a partial string, if any put throws JSONException, so callers must check
     * for null. Example: with method "x", merchantId "m" and every other field null, the result is
     * an object holding only method and merchant_id.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != method) {
                jsonObject.put("method", method);
            }
            if (null != merchantId) {
                jsonObject.put("merchant_id", merchantId);
            }
            if (null != serviceName) {
                jsonObject.put("service", serviceName);
            }
            if (null != oldPwd) {
                jsonObject.put("old_pwd", oldPwd);
            }
            if (null != pwd) {
                jsonObject.put("pwd", pwd);
            }
            if (null != pwdConfirm) {
                jsonObject.put("pwd_confirm", pwdConfirm);
            }
            if (null != pwdLevel) {
                jsonObject.put("pwd_level", pwdLevel);
            }
            if (null != sms) {
                jsonObject.put("sms", sms);
            }

            if (null != cardNo) {
                jsonObject.put("card_no", cardNo);
            }

            if (null != riskInfo) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }

            if (null != secureRequestParams) {
                jsonObject.put("secure_request_params", secureRequestParams.toJson());
            }

            if (null != bizOrderNo) {
                jsonObject.put("biz_order_no", bizOrderNo);
            }

            if (null != channelOrderInfo) {
                jsonObject.put("channel_order_info", channelOrderInfo);
            }
            if (null != ulpayVersion) {
                jsonObject.put("ulpay_version", ulpayVersion);
            }

            if (null != mercInfo) {
                // Entries are renamed on the way out, e.g. token becomes ul_token and reqSn
                // becomes req_no. A null value is still passed to put, and JSONObject treats that
                // as removing the key.
                for (Map.Entry<String, String> item : mercInfo.entrySet()) {
                    if ("mercId".equals(item.getKey())) {
                        jsonObject.put("merc_id", item.getValue());
                    } else if ("mercUserNo".equals(item.getKey())) {
                        jsonObject.put("merc_user_no", item.getValue());
                    } else if ("token".equals(item.getKey())) {
                        jsonObject.put("ul_token", item.getValue());
                    } else if ("sign".equals(item.getKey())) {
                        jsonObject.put("ul_sign", item.getValue());
                    } else if ("reqSn".equals(item.getKey())) {
                        jsonObject.put("req_no", item.getValue());
                    }
                }

            }

            // The value is written under the literal key "sence"; changing that spelling changes
            // the request that is sent.
            if (null != scene) {
                jsonObject.put("sence", scene);
            }

            if (null != processInfo) {
                jsonObject.put("process_info", processInfo.toJson());
            }

            // The discount arrays are put as JSONArray objects, so they appear in the output as
            // nested arrays rather than as strings.
            if (discountV2 != null) {
                jsonObject.put("discount_v2", discountV2);
            }

            if (discount != null) {
                jsonObject.put("discount", discount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
