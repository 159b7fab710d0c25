/*
 * Turns withdrawal reply JSON into model objects. parseResultInfo fills a WithdrawResultInfo and
 * its ResultAction from button_info. parseQueryResponse fills a WithdrawQueryResponse from the
 * base response object and gathers result-page banners into showConf. Both return null for null
 * input and use opt getters, so missing keys become empty strings or 0 rather than errors.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.model;

import com.android.ttcjpaysdk.model.PayConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawResponseParser {
    public WithdrawResponseParser() {
    }

    /**
     * Only code and msg come from the top level; everything else comes from button_info.
     */
    public static WithdrawResultInfo parseResultInfo(JSONObject json) {
        if(json == null) {
            return null;
        } else {
            WithdrawResultInfo info = new WithdrawResultInfo();
            info.code = json.optString("code");
            info.msg = json.optString("msg");
            JSONObject buttonInfo = json.optJSONObject("button_info");
            // Without button_info, the fresh ResultAction from WithdrawResultInfo's constructor is
            // kept unchanged.
            if(buttonInfo != null) {
                // Keys map to fields line by line, and the key names do not match the field names
                // (for example, page_desc goes to errorCode). When changing either side, follow
                // this mapping rather than the names.
                info.buttonInfo.errorCode = buttonInfo.optString("page_desc");
                info.buttonInfo.errorMsg = buttonInfo.optString("button_desc");
                info.buttonInfo.errorTitle = buttonInfo.optString("button_type");
                info.buttonInfo.action = buttonInfo.optInt("action");
                info.buttonInfo.errorUrl = buttonInfo.optString("left_button_desc");
                info.buttonInfo.errorLevel = buttonInfo.optInt("left_button_action");
                info.buttonInfo.tipText = buttonInfo.optString("right_button_desc");
                info.buttonInfo.retryCount = buttonInfo.optInt("right_button_action");
                info.buttonInfo.retryText = buttonInfo.optString("button_status");
                info.buttonInfo.redirectUrl = buttonInfo.optString("find_pwd_url");
            }

            return info;
        }
    }

    public static WithdrawQueryResponse parseQueryResponse(JSONObject json) {
        if(json == null) {
            return null;
        } else {
            WithdrawQueryResponse response = new WithdrawQueryResponse(json);
            // With no response object, only base fields are set: strings stay null, numbers stay 0
            // and no banners are added.
            if(response.response != null) {
                response.tradeNo = response.response.optString("trade_no");
                response.merchantId = response.response.optString("merchant_id");
                response.account = response.response.optString("account");
                response.accountMask = response.response.optString("account_mask");
                response.accountName = response.response.optString("account_name");
                response.bankName = response.response.optString("bank_name");
                // optLong gives 0 for a missing or non-numeric amount, so a zero amount cannot be
                // told apart from an absent one.
                response.amount = response.response.optLong("amount");
                response.tradeStatus = response.response.optString("trade_status");
                response.createTime = response.response.optLong("create_time");
                response.finishTime = response.response.optLong("finish_time");
                response.withDrawType = response.response.optString("with_draw_type");
                response.withDrawTypeIcon = response.response.optString("with_draw_type_icon");
                response.failMsg = response.response.optString("fail_msg");
                JSONObject showConf = response.response.optJSONObject("result_page_show_conf");
                if(showConf != null) {
                    JSONArray discountBanner = showConf.optJSONArray("discount_banner");
                    if(discountBanner != null && discountBanner.length() > 0) {
                        // Each array element becomes one PayConfigItem appended in order. For
                        // example, two banners give two items, the first taking its title from
                        // element 0's banner key.
                        for(int i = 0; i < discountBanner.length(); ++i) {
                            JSONObject banner = discountBanner.optJSONObject(i);
                            PayConfig.PayConfigItem item = new PayConfig.PayConfigItem();
                            // The keys map as banner to title, url to url, goto_type to
                            // description and stay_time to level; a missing stay_time gives level
                            // 0.
                            item.title = banner.optString("banner");
                            item.url = banner.optString("url");
                            item.description = banner.optString("goto_type");
                            item.level = banner.optInt("stay_time");
                            response.showConf.items.add(item);
                        }
                    }
                }
            }

            return response;
        }
    }
}
