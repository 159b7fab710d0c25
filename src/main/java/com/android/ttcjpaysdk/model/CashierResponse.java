/*
 * Holds a cashier response as a tree of sections that all start non-null, and turns parts of it
 * back into JSON. toChannelsJson builds one object per payment channel, and toConfirmJson
 * serialises the confirm page with its theme and agreement. toDiscountsJson and toCampaignsJson
 * each yield at most one entry, and the two find methods are linear lookups over parsed lists. The
 * campaign pick also reads pay parameters from the shared PaySession singleton, so its result
 * depends on session state set outside this class.
 */
package com.android.ttcjpaysdk.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.ttcjpaysdk.util.CJPayCommonUtils;

public class CashierResponse {
    public String code;
    public String msg;

    /**
     * Every section is created with the object, so the serialisers and lookups below can
     * dereference channelInfo, confirmPage and discountInfo before anything is filled in. Leaves
     * that are never set stay null or zero.
     */
    public ConfirmPage confirmPage = new ConfirmPage();
    public DiscountInfo discountInfo = new DiscountInfo();
    public MerchantInfo merchantInfo = new MerchantInfo();
    public ChannelInfo channelInfo = new ChannelInfo();
    public ProcessInfo processInfo = new ProcessInfo();
    public CashierInfo cashierInfo = new CashierInfo();
    public UserInfo payTypeInfo = new UserInfo();
    public PayConfig adInfo = new PayConfig();
    public PayAccount payAccount = new PayAccount();
    public TradeConfig tradeConfig = new TradeConfig();
    public TradeDetail tradeDetail = new TradeDetail();
    public ResultConfig resultConfig = new ResultConfig();
    public QueryInfo queryInfo = new QueryInfo();
    public StatusConfig statusConfig = new StatusConfig();
    public ThemeInfo themeInfo = new ThemeInfo();
    public DialogConfig config = new DialogConfig();

    public static class TradeConfig {
        public int styleType;
        public StyleConfig themeConfig = new StyleConfig();
    }

    public static class TradeDetail {
        public ArrayList<String> methodList = new ArrayList<>();
        public ResponseData cardInfo = new ResponseData();
    }

    public static class ResultConfig {
        public int showStyle;
        public int thirdPartyStyle;
        public int defaultStyle;
    }

    public static class QueryInfo {
        public int queryTimes;
    }

    public static class StatusConfig {
        public String statusMessagesJson;
    }

    public static class ThemeInfo {
        public int themeType;
        public ColorInfo colorInfo = new ColorInfo();
        public ColorInfo textColorInfo = new ColorInfo();
    }

    public static class ColorInfo {
        public String mainColor;
        public String subTitleColor;
        public String totalValueColor;
        public String productNameColor;
        public String color;
    }

    public static class DialogConfig {
        /**
         * Starts at -1 rather than 0, so an unset style can be told apart from style 0.
         */
        public int errorDialogStyle = -1;
    }

    public static class NoticeInfo {
        public String notice;
        public String noticeType;
        public String disableStartTime;
        public String disableEndTime;
        public String withdrawBtnStatus;
    }

    /**
     * The four channel objects are built in separate try blocks, so a JSONException in one leaves
     * the others intact. An object whose block throws keeps only the keys put before the failure
     * and is still attached below. Null strings are dropped, because put with a null value adds no
     * key.
     */
    public JSONObject toChannelsJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject aliPayJson = new JSONObject();
        JSONObject wxPayJson = new JSONObject();
        JSONObject balancePayJson = new JSONObject();
        JSONObject quickPayJson = new JSONObject();
        try {
            aliPayJson.put("account", channelInfo.alipayInfo.account);
            aliPayJson.put("account_name", channelInfo.alipayInfo.accountName);
            aliPayJson.put("need_pwd", channelInfo.alipayInfo.needPwd);
            aliPayJson.put("mark", channelInfo.alipayInfo.mark);
            aliPayJson.put("msg", channelInfo.alipayInfo.msg);
            aliPayJson.put("status", channelInfo.alipayInfo.status);
            aliPayJson.put("sub_title", channelInfo.alipayInfo.sub_title);
            aliPayJson.put("title", channelInfo.alipayInfo.title);
            aliPayJson.put("icon_url", channelInfo.alipayInfo.icon_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            wxPayJson.put("need_pwd", channelInfo.wxPayInfo.needPwd);
            wxPayJson.put("mark", channelInfo.wxPayInfo.mark);
            wxPayJson.put("msg", channelInfo.wxPayInfo.msg);
            wxPayJson.put("status", channelInfo.wxPayInfo.status);
            wxPayJson.put("sub_title", channelInfo.wxPayInfo.sub_title);
            wxPayJson.put("title", channelInfo.wxPayInfo.title);
            wxPayJson.put("icon_url", channelInfo.wxPayInfo.icon_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copies only the scalar fields of quickPayInfo, not its bankCards list. Each key takes
        // the field on its own line even where the names differ, so consumers depend on this exact
        // pairing.
        try {
            quickPayJson.put("discount_bind_card_msg", channelInfo.quickPayInfo.cardType);
            quickPayJson.put("enable_bind_card", channelInfo.quickPayInfo.bankName);
            quickPayJson.put("enable_bind_card_msg", channelInfo.quickPayInfo.cardNo);
            quickPayJson.put("mark", channelInfo.quickPayInfo.mark);
            quickPayJson.put("msg", channelInfo.quickPayInfo.msg);
            quickPayJson.put("tt_mark", channelInfo.quickPayInfo.statusText);
            quickPayJson.put("tt_title", channelInfo.quickPayInfo.confirmText);
            quickPayJson.put("status", channelInfo.quickPayInfo.status);
            quickPayJson.put("tt_sub_title", channelInfo.quickPayInfo.cancelText);
            quickPayJson.put("tt_icon_url", channelInfo.quickPayInfo.errorText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // As with quick_pay, each balance key takes the OrderInfo field on its own line rather
            // than a field with a matching name.
            balancePayJson.put("balance_amount", channelInfo.balanceInfo.orderStatus);
            balancePayJson.put("balance_quota", channelInfo.balanceInfo.orderNo);
            balancePayJson.put("freezed_amount", channelInfo.balanceInfo.orderAmount);
            balancePayJson.put("icon_url", channelInfo.balanceInfo.icon_url);
            balancePayJson.put("mark", channelInfo.balanceInfo.mark);
            balancePayJson.put("msg", channelInfo.balanceInfo.msg);
            balancePayJson.put("need_pwd", channelInfo.balanceInfo.needPwd);
            balancePayJson.put("status", channelInfo.balanceInfo.status);
            balancePayJson.put("tt_mark", channelInfo.balanceInfo.orderTime);
            balancePayJson.put("tt_title", channelInfo.balanceInfo.orderType);
            balancePayJson.put("tt_sub_title", channelInfo.balanceInfo.orderUrl);
            balancePayJson.put("tt_icon_url", channelInfo.balanceInfo.orderExtra);
            balancePayJson.put("title", channelInfo.balanceInfo.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            jsonObject.put("ali_pay", aliPayJson);
            jsonObject.put("wx_pay", wxPayJson);
            jsonObject.put("quick_pay", quickPayJson);
            jsonObject.put("balance", balancePayJson);
            // default_pay_channel is left out when it is null; show_channel_num is a primitive int
            // and is always written, as 0 when unset.
            jsonObject.put("default_pay_channel", channelInfo.defaultPayChannel);
            jsonObject.put("show_channel_num", channelInfo.showChannelNum);
            // The channel keys become a JSON array in list order; an empty list gives [].
            jsonObject.put("pay_channels", new JSONArray(channelInfo.payChannels));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * user_agreement is nested as an object. If the first block throws, the partly filled
     * agreement object is still attached.
     */
    public JSONObject toConfirmJson() {
        JSONObject confirmObject = new JSONObject();
        JSONObject userAgreementJson = new JSONObject();

        try {
            userAgreementJson.put("content_url", confirmPage.userAgreement.contentUrl);
            userAgreementJson.put("default_choose", confirmPage.userAgreement.defaultChoose);
            userAgreementJson.put("title", confirmPage.userAgreement.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            confirmObject.put("confirm_btn_desc", confirmPage.confirmBtnDesc);
            // left_time and show_style are primitives and are always written, as 0 when unset.
            confirmObject.put("left_time", confirmPage.leftTime);
            confirmObject.put("show_style", confirmPage.showStyle);
            confirmObject.put("whether_show_left_time", confirmPage.whetherShowLeftTime);
            // theme is stored as the text of the theme JSON, not as a nested object, so readers
            // must parse that string again.
            confirmObject.put("theme", confirmPage.theme.toThemeJson().toString());
            confirmObject.put("user_agreement", userAgreementJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return confirmObject;
    }

    /**
     * This is a non-static inner class, like ThemeStyle and DiscountInfo, so each instance needs
     * an enclosing CashierResponse; the field initialisers above supply one.
     */
    public class ConfirmPage {
        public String confirmBtnDesc;
        public long leftTime;
        public boolean whetherShowLeftTime;
        public int showStyle;
        public ThemeStyle theme = new ThemeStyle();
        public AgreementItem userAgreement = new AgreementItem();
        public StyleConfig styleConfig = new StyleConfig();
        public int pageType;
        public int type;
        public boolean showLeftTime;
        public boolean showCountdown;
        public int countdownTime;
        public String confirmButtonText;
        public ColorInfo colorInfo = new ColorInfo();
        public ColorInfo followStyle = new ColorInfo();
        public NoticeInfo noticeInfo = new NoticeInfo();
    }


    public class ThemeStyle {
        public String buttonColor;
        public String fontColor;
        public String buttonShape;
        public String amountColor;
        public String payTypeMarkColor;
        public String payTypeMarkShape;
        public String payTypeMarkStyle;
        public String payTypeMsgColor;
        public String tradeNameColor;

        /**
         * Never returns null. Unset colours are simply absent from the result.
         */
        public JSONObject toThemeJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("button_color", buttonColor);
                jsonObject.put("font_color", fontColor);
                jsonObject.put("button_shape", buttonShape);
                jsonObject.put("amount_color", amountColor);
                jsonObject.put("pay_type_msg_color", payTypeMsgColor);
                jsonObject.put("pay_type_mark_style", payTypeMarkStyle);
                jsonObject.put("pay_type_mark_color", payTypeMarkColor);
                jsonObject.put("pay_type_mark_shape", payTypeMarkShape);
                jsonObject.put("trade_name_color", tradeNameColor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Yields at most one entry: the first discount in list order whose selected flag is set, after
     * which the loop breaks. For [A unselected, B selected, C selected] only B is written. The
     * array is empty when discountInfo or its list is null, when nothing is selected, or when
     * anything throws, because the catch takes every exception, including one from a null element.
     */
    public JSONArray toDiscountsJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            if (discountInfo != null && discountInfo.discounts != null) {
                for (int i = 0; i < discountInfo.discounts.size(); i++) {
                    if (!discountInfo.discounts.get(i).selected) {
                        continue;
                    }
                    Discount discount = discountInfo.discounts.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("merchant_id", discount.merchantId);
                    jsonObject.put("discount_id", discount.discountId);
                    jsonObject.put("discount_amount", discount.discountAmount);
                    jsonArray.put(jsonObject);
                    break;
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return jsonArray;
    }

    /**
     * Yields at most one campaign_no. A non-empty specific campaign number from the session is
     * looked up only in discountInfo.campaigns, and an unknown number leaves the array empty
     * instead of falling back to the type lookup. With no number, or with discountInfo null, the
     * campaign comes from CJPayCommonUtils.findCampaignByType. Any exception leaves the array
     * empty.
     */
    public JSONArray toCampaignsJson() {
        JSONArray jsonArray = new JSONArray();
        String activeNo = null;
        // Without session pay params, activeNo stays null and the type lookup is used.
        if (com.android.ttcjpaysdk.core.PaySession.getInstance().getPayParams() != null) {
            activeNo = com.android.ttcjpaysdk.core.PaySession.getInstance().getPayParams().getSpecificCampaignNo();
        }
        try {
            //优先存在具有专属活动的一点付卡
            PayCampaignInfo campaign;
            if (!TextUtils.isEmpty(activeNo) && discountInfo != null) {
                campaign = discountInfo.findCampaignByNo(activeNo);
            } else {
                campaign = CJPayCommonUtils.findCampaignByType(null, 3);
            }
            if (campaign != null) {
                JSONObject jsonObject = new JSONObject();
                // A null campaignNo is dropped by put, so the array then holds one empty object.
                jsonObject.put("campaign_no", campaign.campaignNo);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            // ignored
        }

        return jsonArray;
    }

    public class DiscountInfo {
        public String status;
        public String msg;
        public ArrayList<Discount> discounts = new ArrayList<>();
        public ArrayList<PayCampaignInfo> campaigns = new ArrayList<>();

        /**
         * Returns the first campaign whose campaignNo equals no, or null if none matches or the
         * list is null. TextUtils.equals treats two nulls as equal, so a null no matches a
         * campaign with a null number.
         */
        public PayCampaignInfo findCampaignByNo(String no) {
            if (campaigns != null) {
                for (PayCampaignInfo card : campaigns) {
                    if (TextUtils.equals(card.campaignNo, no)) {
                        return card;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the first quick-pay card whose cardNo equals number, or null if none matches.
     * channelInfo, quickPayInfo and its bankCards list must be non-null, because they are read
     * without checks. Two nulls compare equal, so a null number matches a card with a null cardNo.
     */
    public BankCard findCardByNumber(String number) {
        for (BankCard card : channelInfo.quickPayInfo.bankCards) {
            if (TextUtils.equals(number, card.cardNo)) {
                return card;
            }
        }
        return null;
    }
}
