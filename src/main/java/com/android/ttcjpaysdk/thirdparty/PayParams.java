/*
 * Holds the fields of a third-party payment request and parses them from a JSON string. parse
 * reads data.pay_way, data.sdk_info and data.trade_info. When both objects exist, it builds
 * signString from the sign plus the trade_info entries. parse never throws: a failure is logged
 * and the fields set so far are returned. A missing data object gives payWay 0, which
 * PayTaskManager rejects as unsupported.
 */
package com.android.ttcjpaysdk.thirdparty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PayParams {
    public String sign;
    public String signString;

    public int payWay;
    public String packageValue;
    public String nonceStr;
    public String timestamp;
    public String partnerId;
    public String prepayId;
    public String appId;
    public String signType;
    public String ttSign;
    public String ttSignType;
    public String callBackUrl;
    public String orderInfo;
    public String url;

    public static PayParams parse(String paySign) {
        PayParams payParams = new PayParams();

        try {
            JSONObject payObj = new JSONObject(paySign);
            JSONObject dataObj = payObj.optJSONObject("data");
            if(dataObj == null) {
                return payParams;
            }
            JSONObject sdkObj = dataObj.optJSONObject("sdk_info");
            JSONObject tradeObj = dataObj.optJSONObject("trade_info");

            if (dataObj.has("pay_way")) {
                // getInt throws on a value it cannot read as an int; the catch below then returns
                // params with every later field unset.
                payParams.payWay = dataObj.getInt("pay_way");
            }
            if (sdkObj != null) {
                // optString gives "" for a missing key, so these fields are empty rather than null
                // when sdk_info exists; they stay null when it is absent.
                payParams.sign = sdkObj.optString("sign");
                payParams.packageValue = sdkObj.optString("package");
                payParams.timestamp = sdkObj.optString("timestamp");
                payParams.partnerId = sdkObj.optString("partnerid");
                payParams.appId = sdkObj.optString("appid");
                payParams.prepayId = sdkObj.optString("prepayid");
                payParams.nonceStr = sdkObj.optString("noncestr");
                payParams.signType = sdkObj.optString("sign_type");
                payParams.orderInfo = sdkObj.optString("order_info");
                payParams.url = sdkObj.optString("url");
            }

            if (tradeObj != null) {
                payParams.ttSign = tradeObj.optString("tt_sign");
                payParams.callBackUrl = tradeObj.optString("call_back_url");
                // trade_info.way overrides the earlier value, falling back to data.pay_way and
                // then to 1; trade_info without way and data without pay_way gives payWay 1.
                payParams.payWay = tradeObj.optInt("way", dataObj.optInt("pay_way", 1));
                payParams.ttSignType = tradeObj.optString("tt_sign_type");
            }

            if (sdkObj != null && tradeObj != null) {
                List<SignParam> params = new ArrayList<>();
                // The copy is made through toString so removing tt_sign and tt_sign_type does not
                // change tradeObj.
                JSONObject tradeInfoClone = new JSONObject(tradeObj.toString());
                SignParam signParam = new SignParam("sign", payParams.sign);
                params.add(signParam);

                tradeInfoClone.remove("tt_sign");
                tradeInfoClone.remove("tt_sign_type");

                Iterator<String> iterator = tradeInfoClone.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys are lowercased and each value is taken in its string form.
                    SignParam item = new SignParam(key.toLowerCase(), tradeInfoClone.optString(key, ""));
                    params.add(item);
                }

                // Sorting uses String.compareTo on the keys. Example: sign "S" with trade_info
                // {"way":1,"out_order_no":"A","tt_sign":"x"} gives out_order_no=A&sign=S&way=1.
                Collections.sort(params, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareParams((SignParam) lhs, (SignParam) rhs);
                    }

                    public int compareParams(SignParam p1, SignParam p2) {
                        return p1.getKey().compareTo(p2.getKey());
                    }

                });

                // hasNext puts "&" before every item except the first; keys and values are
                // appended without escaping.
                boolean hasNext = false;
                StringBuilder builder = new StringBuilder();
                for (SignParam item : params) {
                    if (hasNext) {
                        builder.append("&");
                    }
                    hasNext = true;
                    builder.append(item.getKey());
                    builder.append('=');
                    builder.append(item.getValue());
                }
                payParams.signString = builder.toString();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return payParams;
    }
}
