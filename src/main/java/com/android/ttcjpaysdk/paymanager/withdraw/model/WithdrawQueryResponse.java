/*
 * Holds a parsed withdrawal query reply: the base BindCardResponse fields plus trade, account and
 * amount details, a success flag and the result-page banner config.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.PayConfig;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardResponse;

import org.json.JSONObject;

public class WithdrawQueryResponse extends BindCardResponse {

    public String tradeNo;
    public String merchantId;
    public String account;
    public String accountMask;
    public String accountName;
    public String bankName;
    public long amount;
    public String tradeStatus;
    public long createTime;
    public long finishTime;
    public String withDrawType;
    public String withDrawTypeIcon;
    public String failMsg;
    /**
     * Not read from JSON; WithdrawQueryManager sets it from the reply code before opening the
     * result screen.
     */
    public boolean isSuccess;
    /**
     * Created in the constructor so the parser can append banner items without a null check.
     */
    public PayConfig showConf;

    public WithdrawQueryResponse(JSONObject json) {
        super(json);
        this.showConf = new PayConfig();
    }

    /**
     * Holds the channel name constants; they are compile-time constants, so they can be read
     * without an enclosing instance.
     */
    public class PayChannel {
        public static final String ALIPAY = "alipay";
        public static final String WX = "wx";
        public static final String QUICKPAY = "quickpay";
        public static final String QUICKWITHDRAW = "quickwithdraw";
        public PayChannel() {
        }
    }
}
