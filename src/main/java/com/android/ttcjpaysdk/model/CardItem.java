/*
 * Serializable bank-card identity (card number, holder name, certificate number and type) that
 * toJson writes as a flat object with snake_case keys.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItem implements Serializable {
    public String cardNo; //银行卡卡号
    public String certificateNum;
    public String certificateType;
    public String trueName;

    /**
     * Null fields are left out, because put with a null value adds no key. Returns null rather
     * than a partly filled object if a put throws.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("card_no", cardNo);
            result.put("true_name", trueName);
            result.put("certificate_num", certificateNum);
            result.put("certificate_type", certificateType);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
