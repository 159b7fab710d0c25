/*
 * Holds the set-account-info request and serializes it to a JSON string, leaving out null fields.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.AccountInfo;
import com.android.ttcjpaysdk.model.CJPayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawAccountInfoRequest {

    public String method = "cashdesk.wap.withdraw.setaccountinfo";
    public String merchantId;
    public String uid;
    public CJPayOrderInfo riskInfo;
    public AccountInfo accountInfo;

    public WithdrawAccountInfoRequest() {
    }

    /**
     * Writes method, merchant_id, account_info, risk_info and uid, skipping any that are null.
     * With only the default method set, the result is
     * {"method":"cashdesk.wap.withdraw.setaccountinfo"}. A JSONException returns null, so callers
     * must handle a null string.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();

        try {
            if (this.method != null) {
                json.put("method", this.method);
            }

            if (this.merchantId != null) {
                json.put("merchant_id", this.merchantId);
            }

            if (this.accountInfo != null) {
                json.put("account_info", this.accountInfo.toJson());
            }

            if (this.riskInfo != null) {
                json.put("risk_info", this.riskInfo.toJson());
            }
            if (this.uid != null) {
                json.put("uid", this.uid);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
