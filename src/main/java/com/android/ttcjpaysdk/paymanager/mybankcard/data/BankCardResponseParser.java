/*
 * Turns JSON replies into the response models of this package. The parsers read fields with opt*
 * calls, so missing keys become empty strings, zero or false rather than errors. parseBankCardList
 * also caches the raw reply per user in preferences. It parses active and frozen cards through
 * CJPayResponseParser.parseBankCard and hands user_info to parseUserInfo, which also stores a
 * non-empty uid in CashDeskManager.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.paymanager.password.model.VerifyResponse;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardResponseParser {

    /**
     * Prefix of the preference key under which parseBankCardList caches a successful reply. The
     * user's uid is appended, e.g. uid 42 gives tt_cj_pay_payment_management_user_info_response42.
     */
    public static final String USER_INFO_CACHE_KEY = "tt_cj_pay_payment_management_user_info_response";

    /**
     * Returns null only for null input. Otherwise every field is set, with optString giving "" and
     * optInt giving 0 for absent keys.
     */
    public static BankCardInfoResponse parseBankCardInfo(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        BankCardInfoResponse result = new BankCardInfoResponse();
        result.code = jsonObject.optString("code");
        result.msg = jsonObject.optString("msg");
        result.errMsg = jsonObject.optString("err_msg");
        result.token = jsonObject.optString("token");
        result.leftTimes = jsonObject.optInt("left_times");
        result.leftLockTime = jsonObject.optInt("left_lock_time");
        result.leftLockTimeDesc = jsonObject.optString("left_lock_time_desc");
        result.redirectBind = jsonObject.optBoolean("redirect_bind");
        result.mobile = jsonObject.optString("mobile");

        // The button_info keys land in ResultAction fields with unrelated names, e.g. page_desc
        // goes into errorCode and find_pwd_url into redirectUrl, so code reading buttonInfo must
        // follow this mapping. Without button_info, the pre-built empty ResultAction is kept.
        JSONObject errorBtnObj = jsonObject.optJSONObject("button_info");
        if (null != errorBtnObj) {
            result.buttonInfo.errorCode = errorBtnObj.optString("page_desc");
            result.buttonInfo.errorMsg = errorBtnObj.optString("button_desc");
            result.buttonInfo.errorTitle = errorBtnObj.optString("button_type");
            result.buttonInfo.action = errorBtnObj.optInt("action");
            result.buttonInfo.errorUrl = errorBtnObj.optString("left_button_desc");
            result.buttonInfo.errorLevel = errorBtnObj.optInt("left_button_action");
            result.buttonInfo.tipText = errorBtnObj.optString("right_button_desc");
            result.buttonInfo.retryCount = errorBtnObj.optInt("right_button_action");
            result.buttonInfo.retryText = errorBtnObj.optString("button_status");
            result.buttonInfo.redirectUrl = errorBtnObj.optString("find_pwd_url");
        }
        return result;
    }

    /**
     * Reads from the nested response object, not the top level. Returns null if the argument or
     * that object is missing.
     */
    public static VerifyResponse parseMobileInfo(JSONObject response) {
        if (null == response) {
            return null;
        }
        JSONObject jsonObject = response.optJSONObject("response");
        if (null != jsonObject) {
            VerifyResponse result = new VerifyResponse();
            result.code = jsonObject.optString("code");
            result.msg = jsonObject.optString("msg");
            result.mobile = jsonObject.optString("mobile");
            result.mobileMask = jsonObject.optString("mobile_mask");
            result.desc = jsonObject.optString("desc");
            return result;
        }
        return null;
    }

    /**
     * Returns null only for null input; missing arrays and objects leave the pre-built empty
     * members in place.
     */
    public static BankCardListResponse parseBankCardList(JSONObject response) {
        if (null == response) {
            return null;
        }
        BankCardListResponse bankCardResponse = new BankCardListResponse();
        bankCardResponse.code = response.optString("code");
        bankCardResponse.msg = response.optString("msg");

        JSONObject balanceInfo = response.optJSONObject("balance");
        JSONArray cardJSONArray = response.optJSONArray("cards");

        JSONArray freezeJSONArray = response.optJSONArray("freeze_cards");
        JSONObject userInfoJson = response.optJSONObject("user_info");

        // The cache is written before anything else is parsed. This happens only when a context
        // exists, the code is CD0000 and user_info has a non-empty uid. The whole raw reply is
        // stored, replacing any earlier entry for that uid.
        if (CashDeskManager.getInstance().getContext() != null && "CD0000".equals(bankCardResponse.code) && null != userInfoJson && !TextUtils.isEmpty(userInfoJson.optString("uid"))) {
            PreferenceUtils.putString(USER_INFO_CACHE_KEY + userInfoJson.optString("uid"), response.toString());
        }

        if (null != balanceInfo) {
            // Balance fields go into OrderInfo fields with different names. balance_amount and
            // freezed_amount are read with optInt, so 12.5 becomes 12 and a non-numeric value
            // becomes 0.
            bankCardResponse.balanceInfo.orderStatus = balanceInfo.optInt("balance_amount");
            bankCardResponse.balanceInfo.orderNo = balanceInfo.optString("balance_quota");
            bankCardResponse.balanceInfo.orderAmount = balanceInfo.optInt("freezed_amount");
            bankCardResponse.balanceInfo.mark = balanceInfo.optString("mark");
            bankCardResponse.balanceInfo.msg = balanceInfo.optString("msg");
            bankCardResponse.balanceInfo.icon_url = balanceInfo.optString("icon_url");
            bankCardResponse.balanceInfo.status = balanceInfo.optString("status");
            bankCardResponse.balanceInfo.title = balanceInfo.optString("title");
            bankCardResponse.balanceInfo.needPwd = balanceInfo.optString("need_pwd");
            bankCardResponse.balanceInfo.orderDesc = balanceInfo.optString("mobile_mask");
            bankCardResponse.balanceInfo.orderTime = balanceInfo.optString("tt_mark");
            bankCardResponse.balanceInfo.orderType = balanceInfo.optString("tt_title");
            bankCardResponse.balanceInfo.orderUrl = balanceInfo.optString("tt_sub_title");
            bankCardResponse.balanceInfo.orderExtra = balanceInfo.optString("tt_icon_url");
        }

        if (null != cardJSONArray) {
            for (int i = 0; i < cardJSONArray.length(); i++) {
                // An element that is not a JSON object makes this cast throw ClassCastException.
                // Cards for which parseBankCard returns null are skipped, so the list can be
                // shorter than the array.
                JSONObject cardObj = (JSONObject) cardJSONArray.opt(i);
                BankCard bankCard = CJPayResponseParser.parseBankCard(cardObj);
                if (null != bankCard) {
                    bankCardResponse.cards.add(bankCard);
                }
            }
        }

        if (null != freezeJSONArray) {
            for (int i = 0; i < freezeJSONArray.length(); i++) {
                JSONObject cardObj = (JSONObject) freezeJSONArray.opt(i);
                BankCard bankCard = CJPayResponseParser.parseBankCard(cardObj);
                if (null != bankCard) {
                    // Only cards taken from freeze_cards get frozen set here; cards from the cards
                    // array keep whatever parseBankCard gave them.
                    bankCard.frozen = true;
                    bankCardResponse.freezeCards.add(bankCard);
                }
            }
        }

        if (null != userInfoJson) {
            parseUserInfo(bankCardResponse.userInfo, userInfoJson);
        }

        return bankCardResponse;
    }

    /**
     * Overwrites the given UserInfo in place, so both arguments must be non-null. declineUrl is
     * read from the key declive_url exactly as written.
     */
    public static void parseUserInfo(UserInfo userInfo, JSONObject response) {
        userInfo.mid = response.optString("mid");
        userInfo.uid = response.optString("uid");
        userInfo.authStatus = response.optString("auth_status");
        userInfo.authUrl = response.optString("auth_url");
        userInfo.certificateNum = response.optString("certificate_num");
        userInfo.certificateType = response.optString("certificate_type");
        userInfo.mName = response.optString("m_name");
        userInfo.uidType = response.optInt("uid_type");
        userInfo.findPwdUrl = response.optString("find_pwd_url");
        userInfo.pwdStatus = response.optString("pwd_status");
        userInfo.bindUrl = response.optString("bind_url");
        userInfo.declineUrl = response.optString("declive_url");
        userInfo.payIdState = response.optInt("pay_id_state");
        userInfo.mobile = response.optString("mobile");
        // An empty uid leaves the uid already held by CashDeskManager unchanged.
        if (!TextUtils.isEmpty(userInfo.uid)) {
            CashDeskManager.getInstance().setUid(userInfo.uid);
        }
    }
}
