/*
 * Turns the JSON bodies of the cashier, payment, query and card-binding endpoints into the SDK's
 * model objects. Every key is read with the opt accessors, so a missing key leaves an empty
 * string, zero or false instead of throwing. parseCashierResponse is the full parser. While
 * CashDeskManager reports the pre-cashier as ready, it also writes the raw paytype_info and
 * cashdesk_show_conf text and the default channel to preferences, and loadCashierResponseFromCache
 * later rebuilds a lighter response from those keys or from built-in defaults. Several methods
 * read or write the static CashDeskManager.currentTradeInfo and pendingConfig, so call order
 * matters: parseCashierResponseWithMerchant fills currentTradeInfo, and a later
 * parseCashierResponse overlays its non-empty values.
 */
package com.android.ttcjpaysdk.util;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.AgreementInfo;
import com.android.ttcjpaysdk.model.AgreementItem;
import com.android.ttcjpaysdk.model.ApiResponse;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.PayCampaignInfo;
import com.android.ttcjpaysdk.model.CardBindResponse;
import com.android.ttcjpaysdk.model.CashDeskResponse;
import com.android.ttcjpaysdk.model.CashierInfo;
import com.android.ttcjpaysdk.model.CashierResponse;
import com.android.ttcjpaysdk.model.Discount;
import com.android.ttcjpaysdk.model.MerchantInfo;
import com.android.ttcjpaysdk.model.PayConfig;
import com.android.ttcjpaysdk.model.ProcessInfo;
import com.android.ttcjpaysdk.model.QueryResponse;
import com.android.ttcjpaysdk.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response 解析
 */
public class CJPayResponseParser {
    /**
     * Preference keys shared by the writer in parseCashierResponse and the reader
     * loadCashierResponseFromCache. Renaming one means values already stored under the old key are
     * no longer found, and the loader falls back to its built-in defaults.
     */
    public static final String PAY_TYPE_INFO_KEY = "tt_cj_pay_aggregate_payment_pay_type_info";
    /**
     * Holds the cashdesk_show_conf object as JSON text. loadCashierResponseFromCache re-parses it
     * and restores only the confirm button text, the left-time flag and value, the show style and
     * the theme.
     */
    public static final String CASHDESK_SHOW_CONF_KEY = "tt_cj_pay_aggregate_payment_cashdesk_show_conf";
    /**
     * Holds a bare channel string rather than JSON. The loader gives special treatment only to the
     * values "alipay" and "wx", and it treats an empty value as absent.
     */
    public static final String PRE_SELECTED_PAYMENT_KEY = "tt_cj_pay_aggregate_payment_pre_selected_payment";

    /**
     * Builds a CashierResponse from the full cashier JSON one section at a time. When the
     * pre-cashier is ready, it then caches parts of the input and lets non-empty values already
     * held in CashDeskManager.currentTradeInfo override the parsed channel and confirm-page
     * fields. pJsonObject must not be null, since it is dereferenced at once. Missing sections are
     * skipped, so the matching parts of the response keep whatever the CashierResponse constructor
     * put there.
     */
    public static CashierResponse parseCashierResponse(JSONObject pJsonObject) {

        CashierResponse response = new CashierResponse();
        // These holders are attached to the response only inside the branch for their own section.
        // If merchant_info, trade_info or process_info is absent, the response's own field is left
        // untouched rather than replaced with an empty object.
        MerchantInfo merchantInfo = new MerchantInfo();
        CashierInfo cashierInfo = new CashierInfo();
        UserInfo userInfo = new UserInfo();
        ProcessInfo processInfo = new ProcessInfo();

        // Each section is fetched with optJSONObject, which yields null both when the key is
        // missing and when it holds a non-object value, so either case skips the block below.
        // Keeping jsonPayTypeInfo and jsonCashdeskShowConf as locals also lets the caching step at
        // the end store their original JSON text.
        JSONObject jsonCashdeskShowConf = pJsonObject.optJSONObject("cashdesk_show_conf");
        JSONObject jsonMerchantInfo = pJsonObject.optJSONObject("merchant_info");
        JSONObject jsonPayTypeInfo = pJsonObject.optJSONObject("paytype_info");
        JSONObject jsonProcessInfo = pJsonObject.optJSONObject("process_info");
        JSONObject jsonTradeInfo = pJsonObject.optJSONObject("trade_info");
        JSONObject jsonUserInfo = pJsonObject.optJSONObject("user_info");
        JSONObject jsonDiscountInfo = pJsonObject.optJSONObject("discount_info");

        if (jsonCashdeskShowConf != null) {
            // Missing keys give an empty button text, false for the left-time flag and zero for
            // leftTime and showStyle. The overlay further down replaces showStyle whenever the
            // cached value is zero or more.
            response.confirmPage.confirmBtnDesc = jsonCashdeskShowConf.optString("confirm_btn_desc");
            response.confirmPage.showLeftTime = jsonCashdeskShowConf.optBoolean("whether_show_left_time");
            response.confirmPage.leftTime = jsonCashdeskShowConf.optLong("left_time");
            response.confirmPage.showStyle = jsonCashdeskShowConf.optInt("show_style");
            // user_agreement here is a single object, unlike the user_agreement array that
            // parseBankCard reads for each card.
            JSONObject userAgreementJson = jsonCashdeskShowConf.optJSONObject("user_agreement");
            if (userAgreementJson != null) {
                response.confirmPage.userAgreement.contentUrl = userAgreementJson.optString("content_url");
                response.confirmPage.userAgreement.defaultChoose = userAgreementJson.optBoolean("default_choose");
                response.confirmPage.userAgreement.title = userAgreementJson.optString("title");
            }

            // theme is read with optString and parsed a second time. This works whether the server
            // sends a nested object, for which optString returns its JSON text, or a string that
            // itself holds JSON. An empty or missing theme skips parsing, and the theme keeps its
            // constructor values.
            String theme = jsonCashdeskShowConf.optString("theme");
            if (!TextUtils.isEmpty(theme)) {
                try {
                    // If the theme text is not valid JSON, this constructor throws before any
                    // assignment below runs. The whole theme then keeps its constructor values,
                    // the error is only printed, and parsing of the rest of the response carries
                    // on.
                    JSONObject themeJson = new JSONObject(theme);
                    response.confirmPage.theme.buttonColor = themeJson.optString("button_color");
                    response.confirmPage.theme.fontColor = themeJson.optString("font_color");
                    response.confirmPage.theme.buttonShape = themeJson.optString("button_shape");
                    response.confirmPage.theme.amountColor = themeJson.optString("amount_color");
                    response.confirmPage.theme.payTypeMsgColor = themeJson.optString("pay_type_msg_color");
                    response.confirmPage.theme.payTypeMarkStyle = themeJson.optString("pay_type_mark_style");
                    response.confirmPage.theme.payTypeMarkColor = themeJson.optString("pay_type_mark_color");
                    response.confirmPage.theme.payTypeMarkShape = themeJson.optString("pay_type_mark_shape");
                    response.confirmPage.theme.tradeNameColor = themeJson.optString("trade_name_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // notice_info is copied only when present. All five values, including the disable
            // start and end times, are kept as strings without any conversion.
            JSONObject noticeInfoJson = jsonCashdeskShowConf.optJSONObject("notice_info");
            if (noticeInfoJson != null) {
                response.confirmPage.noticeInfo.disableEndTime = noticeInfoJson.optString("disable_end_time");
                response.confirmPage.noticeInfo.disableStartTime = noticeInfoJson.optString("disable_start_time");
                response.confirmPage.noticeInfo.notice = noticeInfoJson.optString("notice");
                response.confirmPage.noticeInfo.noticeType = noticeInfoJson.optString("notice_type");
                response.confirmPage.noticeInfo.withdrawBtnStatus = noticeInfoJson.optString("withdraw_btn_status");
            }
        }
        // ext_uid_type fills cardLimit. parseCashierResponseWithMerchant stores its appId argument
        // in appId as well, so keep the two in step.
        if (jsonMerchantInfo != null) {
            merchantInfo.cardLimit = jsonMerchantInfo.optInt("ext_uid_type");
            merchantInfo.merchantId = jsonMerchantInfo.optString("merchant_id");
            merchantInfo.merchantName = jsonMerchantInfo.optString("merchant_name");
            merchantInfo.appId = jsonMerchantInfo.optString("app_id");

            response.merchantInfo = merchantInfo;
        }
        // paytype_info carries one object per channel plus the channel order. Each channel block
        // below runs only when its object exists, so a body without wx_pay leaves wxPayInfo with
        // its constructor values.
        if (jsonPayTypeInfo != null) {
            JSONObject jsonAliPay = jsonPayTypeInfo.optJSONObject("ali_pay");
            JSONObject jsonWxPay = jsonPayTypeInfo.optJSONObject("wx_pay");
            JSONObject jsonQuickPay = jsonPayTypeInfo.optJSONObject("quick_pay");
            JSONObject jsonBalance = jsonPayTypeInfo.optJSONObject("balance");
            JSONObject jsonQuickWithdraw = jsonPayTypeInfo.optJSONObject("quick_withdraw");
            // Besides the display texts, ali_pay may carry an account and an account name. The
            // pre-cashier overlay below can later replace these with non-empty cached values.
            if (jsonAliPay != null) {
                response.channelInfo.alipayInfo.account = jsonAliPay.optString("account");
                response.channelInfo.alipayInfo.accountName = jsonAliPay.optString("account_name");
                response.channelInfo.alipayInfo.mark = jsonAliPay.optString("mark");
                response.channelInfo.alipayInfo.msg = jsonAliPay.optString("msg");
                response.channelInfo.alipayInfo.status = jsonAliPay.optString("status");
                response.channelInfo.alipayInfo.sub_title = jsonAliPay.optString("sub_title");
                response.channelInfo.alipayInfo.title = jsonAliPay.optString("title");
                response.channelInfo.alipayInfo.icon_url = jsonAliPay.optString("icon_url");
                response.channelInfo.alipayInfo.needPwd = jsonAliPay.optString("need_pwd");

                // The nested channel_info fills this channel's own processInfo with channel_data,
                // paytype and channel_pay_type. It is not copied into the response-level
                // processInfo.
                JSONObject jsonAliPayChannelInfo = jsonAliPay.optJSONObject("channel_info");
                if (jsonAliPayChannelInfo != null) {
                    response.channelInfo.alipayInfo.processInfo.channelData = jsonAliPayChannelInfo.optString("channel_data");
                    response.channelInfo.alipayInfo.processInfo.payType = jsonAliPayChannelInfo.optString("paytype");
                    response.channelInfo.alipayInfo.processInfo.channelPayType = jsonAliPayChannelInfo.optString("channel_pay_type");
                }
            }
            // wx_pay is read like ali_pay, except that it has no account or account name.
            if (jsonWxPay != null) {
                response.channelInfo.wxPayInfo.mark = jsonWxPay.optString("mark");
                response.channelInfo.wxPayInfo.msg = jsonWxPay.optString("msg");
                response.channelInfo.wxPayInfo.status = jsonWxPay.optString("status");
                response.channelInfo.wxPayInfo.sub_title = jsonWxPay.optString("sub_title");
                response.channelInfo.wxPayInfo.title = jsonWxPay.optString("title");
                response.channelInfo.wxPayInfo.icon_url = jsonWxPay.optString("icon_url");
                response.channelInfo.wxPayInfo.needPwd = jsonWxPay.optString("need_pwd");

                JSONObject jsonWxPayChannelInfo = jsonWxPay.optJSONObject("channel_info");
                if (jsonWxPayChannelInfo != null) {
                    response.channelInfo.wxPayInfo.processInfo.channelData = jsonWxPayChannelInfo.optString("channel_data");
                    response.channelInfo.wxPayInfo.processInfo.payType = jsonWxPayChannelInfo.optString("paytype");
                    response.channelInfo.wxPayInfo.processInfo.channelPayType = jsonWxPayChannelInfo.optString("channel_pay_type");
                }
            }
            // The balance values are copied one field at a time. The three numeric keys are read
            // with optInt, so missing ones become 0, and every other key becomes an empty string
            // when absent.
            if (jsonBalance != null) {
                response.channelInfo.balanceInfo.orderStatus = jsonBalance.optInt("balance_amount");
                response.channelInfo.balanceInfo.orderNo = jsonBalance.optString("balance_quota");
                response.channelInfo.balanceInfo.orderAmount = jsonBalance.optInt("freezed_amount");
                response.channelInfo.balanceInfo.mark = jsonBalance.optString("mark");
                response.channelInfo.balanceInfo.msg = jsonBalance.optString("msg");
                response.channelInfo.balanceInfo.icon_url = jsonBalance.optString("icon_url");
                response.channelInfo.balanceInfo.status = jsonBalance.optString("status");
                response.channelInfo.balanceInfo.title = jsonBalance.optString("title");
                response.channelInfo.balanceInfo.needPwd = jsonBalance.optString("need_pwd");
                response.channelInfo.balanceInfo.orderDesc = jsonBalance.optString("mobile_mask");
                response.channelInfo.balanceInfo.orderTime = jsonBalance.optString("tt_mark");
                response.channelInfo.balanceInfo.orderType = jsonBalance.optString("tt_title");
                response.channelInfo.balanceInfo.orderUrl = jsonBalance.optString("tt_sub_title");
                response.channelInfo.balanceInfo.orderExtra = jsonBalance.optString("tt_icon_url");
            }
            if (jsonQuickPay != null) {
                // Each card goes through parseBankCard, so quick-pay cards get the full field set,
                // their agreement list and a color pair. Entries are appended in array order, and
                // each is expected to be a JSON object.
                JSONArray jsonCards = jsonQuickPay.optJSONArray("cards");
                if (jsonCards != null) {
                    for (int i = 0; i < jsonCards.length(); ++i) {
                        JSONObject jsonCard = (JSONObject) jsonCards.opt(i);
                        if (jsonCard != null) {
                            BankCard card = parseBankCard(jsonCard);
                            response.channelInfo.quickPayInfo.bankCards.add(card);
                        }
                    }
                }
                // Discount banks are built inline rather than through parseBankCard. Only the
                // seven listed fields are set, and no color pair is computed for these entries.
                JSONArray jsonDiscountBanks = jsonQuickPay.optJSONArray("discount_banks");
                if (jsonDiscountBanks != null) {
                    for (int i = 0; i < jsonDiscountBanks.length(); ++i) {
                        JSONObject jsonBank = (JSONObject) jsonDiscountBanks.opt(i);
                        if (jsonBank != null) {
                            BankCard bankCard = new BankCard();
                            bankCard.status = jsonBank.optString("status");
                            bankCard.msg = jsonBank.optString("msg");
                            bankCard.cardType = jsonBank.optString("card_type");
                            bankCard.cardTypeName = jsonBank.optString("card_type_name");
                            bankCard.frontBankCode = jsonBank.optString("front_bank_code");
                            bankCard.icon_url = jsonBank.optString("icon_url");
                            bankCard.frontBankCodeName = jsonBank.optString("front_bank_code_name");

                            response.channelInfo.quickPayInfo.discountBanks.add(bankCard);
                        }
                    }
                }

                response.channelInfo.quickPayInfo.mark = jsonQuickPay.optString("mark");
                response.channelInfo.quickPayInfo.msg = jsonQuickPay.optString("msg");
                response.channelInfo.quickPayInfo.status = jsonQuickPay.optString("status");
                response.channelInfo.quickPayInfo.bankName = jsonQuickPay.optString("enable_bind_card");
                response.channelInfo.quickPayInfo.cardNo = jsonQuickPay.optString("enable_bind_card_msg");
                response.channelInfo.quickPayInfo.cardType = jsonQuickPay.optString("discount_bind_card_msg");
                response.channelInfo.quickPayInfo.statusText = jsonQuickPay.optString("tt_mark");
                response.channelInfo.quickPayInfo.confirmText = jsonQuickPay.optString("tt_title");
                response.channelInfo.quickPayInfo.cancelText = jsonQuickPay.optString("tt_sub_title");
                response.channelInfo.quickPayInfo.errorText = jsonQuickPay.optString("tt_icon_url");
            }
            // quick_withdraw carries a single card, not a list. Without a card object,
            // quickWithdrawInfo.cardInfo keeps its constructor value.
            if (jsonQuickWithdraw != null) {
                // parseBankCard is only called here with a non-null object, so this branch never
                // sets cardInfo to null.
                JSONObject jsonCard = jsonQuickWithdraw.optJSONObject("card");
                if (jsonCard != null) {
                    response.channelInfo.quickWithdrawInfo.cardInfo = parseBankCard(jsonCard);
                }

                response.channelInfo.quickWithdrawInfo.mark = jsonQuickWithdraw.optString("mark");
                response.channelInfo.quickWithdrawInfo.msg = jsonQuickWithdraw.optString("msg");
                response.channelInfo.quickWithdrawInfo.status = jsonQuickWithdraw.optString("status");
                response.channelInfo.quickWithdrawInfo.title = jsonQuickWithdraw.optString("title");
                response.channelInfo.quickWithdrawInfo.icon_url = jsonQuickWithdraw.optString("icon_url");
                response.channelInfo.quickWithdrawInfo.needPwd = jsonQuickWithdraw.optString("need_pwd");
            }

            // default_pay_channel is taken as sent, without checking it against pay_channels, and
            // becomes an empty string when missing.
            response.channelInfo.defaultPayChannel = jsonPayTypeInfo.optString("default_pay_channel");
            // Only five known channel names are kept. Anything else is dropped, array order is
            // preserved and repeats are kept, so ["alipay", "card", "wx", "wx"] becomes alipay,
            // wx, wx. quickwithdraw is accepted here but not by the cache loader or the two
            // lighter parsers, which stop at four names.
            JSONArray jsonPayChannels = jsonPayTypeInfo.optJSONArray("pay_channels");
            if (jsonPayChannels != null) {
                for (int i = 0; i < jsonPayChannels.length(); ++i) {
                    if ("wx".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("wx");
                    } else if ("alipay".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("alipay");
                    } else if ("balance".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("balance");
                    } else if ("quickpay".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("quickpay");
                    } else if ("quickwithdraw".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("quickwithdraw");
                    }
                }
            }
            // show_channel_num defaults to 0 when missing. The overlay below replaces it only with
            // a positive cached count.
            response.channelInfo.showChannelNum = jsonPayTypeInfo.optInt("show_channel_num");
        }
        if (jsonProcessInfo != null) {
            // process_info becomes the response's processInfo only when present. Unlike
            // parseApiResponse and parseQueryResponse, this parser does not write it into
            // CashDeskManager.
            processInfo.createTime = jsonProcessInfo.optLong("create_time");
            processInfo.processId = jsonProcessInfo.optString("process_id");
            processInfo.processDetail = jsonProcessInfo.optString("process_info");

            response.processInfo = processInfo;
        }
        // Top-level code and msg are read whatever sections exist, so an error body with only code
        // and msg still yields a response carrying them.
        response.code = pJsonObject.optString("code");
        response.msg = pJsonObject.optString("msg");

        if (jsonTradeInfo != null) {
            // Timestamps are read as long and amounts as int, and any missing value becomes 0.
            // amount_can_change stays a string.
            cashierInfo.createTime = jsonTradeInfo.optLong("create_time");
            cashierInfo.expireTime = jsonTradeInfo.optLong("expire_time");
            cashierInfo.outTradeNo = jsonTradeInfo.optString("out_trade_no");
            cashierInfo.tradeAmount = jsonTradeInfo.optInt("trade_amount");
            cashierInfo.tradeDesc = jsonTradeInfo.optString("trade_desc");
            cashierInfo.tradeName = jsonTradeInfo.optString("trade_name");
            cashierInfo.tradeNo = jsonTradeInfo.optString("trade_no");
            cashierInfo.tradeStatus = jsonTradeInfo.optString("trade_status");
            cashierInfo.tradeTime = jsonTradeInfo.optLong("trade_time");
            cashierInfo.tradeType = jsonTradeInfo.optString("trade_type");
            cashierInfo.payAmount = jsonTradeInfo.optInt("pay_amount");
            cashierInfo.tradeStatusDescMsg = jsonTradeInfo.optString("trade_status_desc_msg");
            cashierInfo.amountCanChange = jsonTradeInfo.optString("amount_can_change");

            response.cashierInfo = cashierInfo;
        }
        if (jsonUserInfo != null) {
            // user_info lands in payTypeInfo. Every string key defaults to empty, and uid_type and
            // pay_id_state default to 0.
            response.payTypeInfo.mid = jsonUserInfo.optString("mid");
            response.payTypeInfo.uid = jsonUserInfo.optString("uid");
            response.payTypeInfo.authStatus = jsonUserInfo.optString("auth_status");
            response.payTypeInfo.authUrl = jsonUserInfo.optString("auth_url");
            response.payTypeInfo.certificateNum = jsonUserInfo.optString("certificate_num");
            response.payTypeInfo.certificateType = jsonUserInfo.optString("certificate_type");
            response.payTypeInfo.mName = jsonUserInfo.optString("m_name");
            response.payTypeInfo.uidType = jsonUserInfo.optInt("uid_type");
            response.payTypeInfo.findPwdUrl = jsonUserInfo.optString("find_pwd_url");
            response.payTypeInfo.pwdStatus = jsonUserInfo.optString("pwd_status");
            response.payTypeInfo.bindUrl = jsonUserInfo.optString("bind_url");
            response.payTypeInfo.declineUrl = jsonUserInfo.optString("declive_url");
            response.payTypeInfo.payIdState = jsonUserInfo.optInt("pay_id_state");
            response.payTypeInfo.mobile = jsonUserInfo.optString("mobile");

            // pass_params is optional. Without it, passParams keeps its constructor values,
            // including its keys object.
            JSONObject jsonPassParams = jsonUserInfo.optJSONObject("pass_params");
            if (jsonPassParams != null) {
                response.payTypeInfo.passParams.encrypted = jsonPassParams.optBoolean("is_need_union_pass");
                response.payTypeInfo.passParams.encryptedKey = jsonPassParams.optString("redirect_url");

                // ext is kept in two forms: its redirectUrl value, and in publicKey the whole ext
                // object as JSON text. Code reading publicKey therefore sees every key that ext
                // carried.
                JSONObject jsonExt = jsonPassParams.optJSONObject("ext");
                if (jsonExt != null) {
                    response.payTypeInfo.passParams.keys.value = jsonExt.optString("redirectUrl");
                    response.payTypeInfo.passParams.keys.publicKey = jsonExt.toString();
                }
            }

            // redirect_bind is read outside the pass_params branch and defaults to false when
            // missing.
            response.payTypeInfo.redirectBind = jsonUserInfo.optBoolean("redirect_bind");
        }
        if (jsonDiscountInfo != null) {
            // Each discount entry becomes a Discount and is appended in order to
            // discountInfo.discounts. Amounts are ints and the begin and end times are longs, and
            // both become 0 when absent.
            JSONArray jsonDiscounts = jsonDiscountInfo.optJSONArray("discounts");
            if (jsonDiscounts != null) {
                for (int i = 0; i < jsonDiscounts.length(); ++i) {
                    JSONObject jsonDiscount = (JSONObject) jsonDiscounts.opt(i);
                    if (jsonDiscount != null) {
                        Discount discount = new Discount();
                        discount.merchantId = jsonDiscount.optString("merchant_id");
                        discount.merchantId = jsonDiscount.optString("merchant_id");
                        discount.discountAmount = jsonDiscount.optInt("discount_amount");
                        discount.status = jsonDiscount.optString("status");
                        discount.msg = jsonDiscount.optString("msg");
                        discount.uid = jsonDiscount.optString("uid");
                        discount.discountName = jsonDiscount.optString("discount_name");
                        discount.discountId = jsonDiscount.optString("discount_id");
                        discount.discountType = jsonDiscount.optString("discount_type");
                        discount.discountBeginTime = jsonDiscount.optLong("discount_begin_time");
                        discount.discountEndTime = jsonDiscount.optLong("discount_end_time");
                        discount.discountRuleDesc = jsonDiscount.optString("discount_rule_desc");
                        discount.enableOverlap = jsonDiscount.optString("enable_overlap");
                        discount.discountAbstract = jsonDiscount.optString("discount_abstract");
                        discount.discountExts = jsonDiscount.optString("discount_exts");

                        discount.reachedAmount = jsonDiscount.optInt("reached_amount");
                        discount.minPayedAmount = jsonDiscount.optInt("min_payed_amount");
                        discount.maxDeductionAmount = jsonDiscount.optInt("max_deduction_amount");

                        response.discountInfo.discounts.add(discount);
                    }
                }
            }

            // discounts_v2 entries are stored as PayCampaignInfo, a different type from the discounts
            // list. campaign_type is an int, and reduce and after_reduce_order_amount are int
            // amounts.
            JSONArray jsonDiscountsV2 = jsonDiscountInfo.optJSONArray("discounts_v2");
            if (jsonDiscountsV2 != null) {
                for (int i = 0; i < jsonDiscountsV2.length(); ++i) {
                    JSONObject jsonDiscount = (JSONObject) jsonDiscountsV2.opt(i);
                    if (jsonDiscount != null) {
                        PayCampaignInfo discount = new PayCampaignInfo();
                        discount.campaignNo = jsonDiscount.optString("campaign_no");
                        discount.campaignType = jsonDiscount.optInt("campaign_type");
                        discount.frontBankCode = jsonDiscount.optString("front_bank_code");
                        discount.cardType = jsonDiscount.optString("card_type");
                        discount.reduce = jsonDiscount.optInt("reduce");
                        discount.afterReduceOrderAmount = jsonDiscount.optInt("after_reduce_order_amount");
                        discount.label = jsonDiscount.optString("label");
                        discount.newCardLabel = jsonDiscount.optString("new_card_label");

                        // Campaigns go into their own list, separate from discounts, so a body
                        // carrying both arrays fills both lists independently and in array order.
                        response.discountInfo.campaigns.add(discount);
                    }
                }
            }

            // msg and status of the discount section are read even when neither array is present.
            response.discountInfo.msg = jsonDiscountInfo.optString("msg");
            response.discountInfo.status = jsonDiscountInfo.optString("status");
        }

        // result_page_show_conf fills adInfo. discount_banner entries become PayConfigItem title
        // and url pairs in array order. The scalar keys after them are copied into adInfo, with
        // ints defaulting to 0 and strings to empty.
        JSONObject resultPageShowConfJson = pJsonObject.optJSONObject("result_page_show_conf");
        if (resultPageShowConfJson != null) {
            JSONArray discountBannerJson = resultPageShowConfJson.optJSONArray("discount_banner");
            // The length check only skips the loop for an empty array. Each element is read with
            // optJSONObject and is expected to be an object.
            if (discountBannerJson != null && discountBannerJson.length() > 0) {
                for (int i = 0; i < discountBannerJson.length(); ++i) {
                    JSONObject discountBanner = discountBannerJson.optJSONObject(i);
                    PayConfig.PayConfigItem item = new PayConfig.PayConfigItem();
                    item.title = discountBanner.optString("banner");
                    item.url = discountBanner.optString("url");
                    response.adInfo.items.add(item);
                }
            }

            response.adInfo.minAmount = resultPageShowConfJson.optInt("remain_time");
            response.adInfo.maxAmount = resultPageShowConfJson.optInt("third_remain_time");
            response.adInfo.bankCode = resultPageShowConfJson.optString("success_desc");
            response.adInfo.bankName = resultPageShowConfJson.optString("success_url");
            response.adInfo.bankUrl = resultPageShowConfJson.optString("success_btn_desc");
            response.adInfo.status = resultPageShowConfJson.optInt("query_result_times");
            response.adInfo.type = resultPageShowConfJson.optInt("show_style");

            // middle_banner holds two lists. Its discount_banner entries become links in
            // adInfo.extraInfo.links, its discount_users entries become entries in
            // adInfo.extraInfo.items, and banner_type becomes the agreement title.
            JSONObject middleBannerJson = resultPageShowConfJson.optJSONObject("middle_banner");
            if (middleBannerJson != null) {
                JSONArray middleBannerArrayJson = middleBannerJson.optJSONArray("discount_banner");
                if (middleBannerArrayJson != null && middleBannerArrayJson.length() > 0) {
                    for (int i = 0; i < middleBannerArrayJson.length(); ++i) {
                        JSONObject middleBannerItemJson = middleBannerArrayJson.optJSONObject(i);
                        AgreementInfo.AgreementLink link = new AgreementInfo.AgreementLink();
                        link.label = middleBannerItemJson.optString("banner");
                        link.url = middleBannerItemJson.optString("url");
                        response.adInfo.extraInfo.links.add(link);
                    }
                }

                JSONArray middleUserArrayJson = middleBannerJson.optJSONArray("discount_users");
                if (middleUserArrayJson != null && middleUserArrayJson.length() > 0) {
                    for (int i = 0; i < middleUserArrayJson.length(); ++i) {
                        JSONObject middleUserItemJson = middleUserArrayJson.optJSONObject(i);
                        // Each user entry keeps five of its keys as strings in the fields listed.
                        // is_verified is also stored as text and is not converted to a boolean.
                        AgreementInfo.AgreementEntry agreementItem = new AgreementInfo.AgreementEntry();
                        agreementItem.name = middleUserItemJson.optString("name");
                        agreementItem.desc = middleUserItemJson.optString("desc");
                        agreementItem.subtitle = middleUserItemJson.optString("avatar_url");
                        agreementItem.tag = middleUserItemJson.optString("is_verified");
                        agreementItem.iconUrl = middleUserItemJson.optString("user_id");

                        response.adInfo.extraInfo.items.add(agreementItem);
                    }
                }

                response.adInfo.extraInfo.agreementTitle = middleBannerJson.optString("banner_type");
            }
        }

        // custom_settings is read as text, so both a nested object and a JSON string work. When it
        // is missing or empty, a built-in JSON literal with withdraw page texts and a per-status
        // result description is used instead, so payAccount gets withdraw texts even when the
        // server sends none.
        String customSettings = pJsonObject.optString("custom_settings");
        if (TextUtils.isEmpty(customSettings)) {
            customSettings = "{ \"withdraw_page_title\": \"提现\",\n" +
                    "            \"withdraw_page_middle_text\": \"预计3天以内到账，高峰期可能延迟\",\n" +
                    "            \"withdraw_page_bottom_text\": \"\",\n" +
                    "            \"withdraw_result_page_desc\": {\n" +
                    "                \"INIT\": \"\",\n" +
                    "                \"REVIEWING\": \"您的提现申请已经提交，预计3天内完成处理，请您耐心等待\",\n" +
                    "                \"PROCESSING\": \"正在为您处理，预计2天内到账，请您耐心等待\",\n" +
                    "                \"SUCCESS\": \"到账成功\",\n" +
                    "                \"FAIL\": \"提现失败，查看原因\",\n" +
                    "                \"CLOSED\": \"提现失败，查看原因\",\n" +
                    "                \"TIMEOUT\": \"提现失败，查看原因\",\n" +
                    "                \"REEXCHANGE\": \"提现失败，查看原因\"\n" +
                    "            } }";
        }
        try {
            // Only this constructor can throw here. If the server's custom_settings is not valid
            // JSON, none of the payAccount fields below are set and the error is only printed; the
            // built-in literal is used only for an empty value, not for a malformed one.
            JSONObject accountSettingsJson = new JSONObject(customSettings);
            response.payAccount.withdrawPageTitle = accountSettingsJson.optString("withdraw_page_title");
            response.payAccount.withdrawPageMiddleText = accountSettingsJson.optString("withdraw_page_middle_text");
            response.payAccount.withdrawPageBottomText = accountSettingsJson.optString("withdraw_page_bottom_text");
            // withdraw_result_page_desc is an object, so optString returns its JSON text. With the
            // built-in literal this text maps status names such as SUCCESS or TIMEOUT to display
            // text, and consumers must parse it again.
            response.payAccount.withdrawResultPageDesc = accountSettingsJson.optString("withdraw_result_page_desc");
            // The built-in literal has no withdraw_page_middle_text_by_type. middleTextByType is
            // therefore filled only from server settings and otherwise keeps its constructor
            // values.
            JSONObject middleByPayTypeJson = accountSettingsJson.optJSONObject("withdraw_page_middle_text_by_type");
            if (middleByPayTypeJson != null) {
                response.payAccount.middleTextByType.alipay = middleByPayTypeJson.optString("alipay");
                response.payAccount.middleTextByType.quickpay = middleByPayTypeJson.optString("quickpay");
                response.payAccount.middleTextByType.quickWithdraw = middleByPayTypeJson.optString("quickwithdraw");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Caching and the overlay run only once CashDeskManager reports the pre-cashier as ready.
        // Otherwise the response reflects the JSON alone.
        if (CashDeskManager.getInstance().isPreCashierReady()) {
            //预下单设置收银台缓存信息
            if (jsonPayTypeInfo != null) {
                // The raw JSON text of both sections is stored, not the parsed model, so
                // loadCashierResponseFromCache parses it again. A section missing from this
                // response leaves the previously stored value in place.
                PreferenceUtils.putString(PAY_TYPE_INFO_KEY, jsonPayTypeInfo.toString());
            }
            if (jsonCashdeskShowConf != null) {
                PreferenceUtils.putString(CASHDESK_SHOW_CONF_KEY, jsonCashdeskShowConf.toString());
            }
            // defaultPayChannel is written before the overlay below, so the stored value is the
            // parsed one, not any cached replacement. When paytype_info was present the value came
            // from optString and is never null. An empty string is stored as it is, and the loader
            // treats it as absent.
            if (response.channelInfo.defaultPayChannel != null) {
                PreferenceUtils.putString(PRE_SELECTED_PAYMENT_KEY, response.channelInfo.defaultPayChannel);
            }

            // Values already held in currentTradeInfo win over the freshly parsed ones whenever
            // they are non-empty, whether or not the parsed value is empty. A parsed alipay title
            // "A" with a cached title "B" ends as "B", while an empty cached title keeps "A".
            if (CashDeskManager.currentTradeInfo != null) {
                //默认支付方式的缓存信息如果更加详细则置为收银台相关信息
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.account)) {
                    response.channelInfo.alipayInfo.account = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.account;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.accountName)) {
                    response.channelInfo.alipayInfo.accountName = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.accountName;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.mark)) {
                    response.channelInfo.alipayInfo.mark = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.mark;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.msg)) {
                    response.channelInfo.alipayInfo.msg = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.msg;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.status)) {
                    response.channelInfo.alipayInfo.status = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.status;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.sub_title)) {
                    response.channelInfo.alipayInfo.sub_title = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.sub_title;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.title)) {
                    response.channelInfo.alipayInfo.title = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.title;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.icon_url)) {
                    response.channelInfo.alipayInfo.icon_url = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.icon_url;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.needPwd)) {
                    response.channelInfo.alipayInfo.needPwd = CashDeskManager.currentTradeInfo.channelInfo.alipayInfo.needPwd;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.mark)) {
                    response.channelInfo.wxPayInfo.mark = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.mark;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.msg)) {
                    response.channelInfo.wxPayInfo.msg = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.msg;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.status)) {
                    response.channelInfo.wxPayInfo.status = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.status;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.sub_title)) {
                    response.channelInfo.wxPayInfo.sub_title = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.sub_title;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.title)) {
                    response.channelInfo.wxPayInfo.title = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.title;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.icon_url)) {
                    response.channelInfo.wxPayInfo.icon_url = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.icon_url;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.needPwd)) {
                    response.channelInfo.wxPayInfo.needPwd = CashDeskManager.currentTradeInfo.channelInfo.wxPayInfo.needPwd;
                }

                // Unlike the string fields above, defaultPayChannel is replaced by any non-null
                // cached value, including an empty string.
                if (CashDeskManager.currentTradeInfo.channelInfo.defaultPayChannel != null) {
                    response.channelInfo.defaultPayChannel = CashDeskManager.currentTradeInfo.channelInfo.defaultPayChannel;
                }
                // The channel list is replaced as a whole, never merged. With a cached list of wx,
                // alipay and a parsed list of alipay, balance, the response ends with wx, alipay.
                // An empty cached list keeps the parsed one.
                if (CashDeskManager.currentTradeInfo.channelInfo.payChannels != null && CashDeskManager.currentTradeInfo.channelInfo.payChannels.size() > 0) {
                    response.channelInfo.payChannels.clear();
                    response.channelInfo.payChannels.addAll(CashDeskManager.currentTradeInfo.channelInfo.payChannels);
                }
                // Only a positive cached count replaces the parsed one, so a cached 0 leaves the
                // parsed show_channel_num in place.
                if (CashDeskManager.currentTradeInfo.channelInfo.showChannelNum > 0) {
                    response.channelInfo.showChannelNum = CashDeskManager.currentTradeInfo.channelInfo.showChannelNum;
                }

                //收银台相关信息
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.confirmBtnDesc)) {
                    response.confirmPage.confirmBtnDesc = CashDeskManager.currentTradeInfo.confirmPage.confirmBtnDesc;
                }
                // showLeftTime is copied without any check, so a cached false replaces a parsed
                // true.
                response.confirmPage.showLeftTime = CashDeskManager.currentTradeInfo.confirmPage.showLeftTime;

                // A cached leftTime of 0 or less keeps the parsed value.
                if (CashDeskManager.currentTradeInfo.confirmPage.leftTime > 0) {
                    response.confirmPage.leftTime = CashDeskManager.currentTradeInfo.confirmPage.leftTime;
                }
                // The test is zero or more, so a cached showStyle of 0 replaces the parsed one,
                // and only a negative cached value keeps it. For a parsed 3 and a cached 0, the
                // response ends with 0.
                if (CashDeskManager.currentTradeInfo.confirmPage.showStyle >= 0) {
                    response.confirmPage.showStyle = CashDeskManager.currentTradeInfo.confirmPage.showStyle;
                }
                // Each theme value is replaced only by a non-empty cached one, the same rule as
                // for the channel strings.
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.buttonColor)) {
                    response.confirmPage.theme.buttonColor = CashDeskManager.currentTradeInfo.confirmPage.theme.buttonColor;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.fontColor)) {
                    response.confirmPage.theme.fontColor = CashDeskManager.currentTradeInfo.confirmPage.theme.fontColor;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.buttonShape)) {
                    response.confirmPage.theme.buttonShape = CashDeskManager.currentTradeInfo.confirmPage.theme.buttonShape;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.amountColor)) {
                    response.confirmPage.theme.amountColor = CashDeskManager.currentTradeInfo.confirmPage.theme.amountColor;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMsgColor)) {
                    response.confirmPage.theme.payTypeMsgColor = CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMsgColor;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMarkStyle)) {
                    response.confirmPage.theme.payTypeMarkStyle = CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMarkStyle;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMarkColor)) {
                    response.confirmPage.theme.payTypeMarkColor = CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMarkColor;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMarkShape)) {
                    response.confirmPage.theme.payTypeMarkShape = CashDeskManager.currentTradeInfo.confirmPage.theme.payTypeMarkShape;
                }
                if (!TextUtils.isEmpty(CashDeskManager.currentTradeInfo.confirmPage.theme.tradeNameColor)) {
                    response.confirmPage.theme.tradeNameColor = CashDeskManager.currentTradeInfo.confirmPage.theme.tradeNameColor;
                }
            }
        }

        // The returned object is the new instance. The overlay reads from currentTradeInfo but
        // never writes to it.
        return response;
    }

    /**
     * Maps one card object into a BankCard and gives it a start and end color chosen from its
     * front_bank_code. A null argument returns null, though parseCashierResponse only passes
     * non-null objects. Missing keys yield empty strings, card_level and both limits become 0, and
     * is_freeze_card becomes false.
     */
    public static BankCard parseBankCard(JSONObject jsonCard) {
        if (jsonCard == null)
            return null;
        BankCard card = new BankCard();
        card.status = jsonCard.optString("status");
        card.msg = jsonCard.optString("msg");
        card.mark = jsonCard.optString("mark");
        card.cardNo = jsonCard.optString("card_no");
        card.cardNoMask = jsonCard.optString("card_no_mask");
        card.cardType = jsonCard.optString("card_type");
        card.cardTypeName = jsonCard.optString("card_type_name");
        card.frontBankCode = jsonCard.optString("front_bank_code");
        card.trueNameMask = jsonCard.optString("true_name_mask");
        card.frontBankCodeName = jsonCard.optString("front_bank_code_name");
        card.mobileMask = jsonCard.optString("mobile_mask");
        card.certificateCodeMask = jsonCard.optString("certificate_code_mask");
        card.certificateType = jsonCard.optString("certificate_type");
        card.needPwd = jsonCard.optString("need_pwd");
        card.needSendSms = jsonCard.optString("need_send_sms");
        card.needRepaire = jsonCard.optString("need_repaire");
        card.icon_url = jsonCard.optString("icon_url");
        card.cardLevel = jsonCard.optInt("card_level");
        card.quickpayMark = jsonCard.optString("quickpay_mark");

        // user_agreement is an array here. Each object becomes an AgreementItem appended in order,
        // and a missing array leaves the card's agreements list as the constructor made it.
        JSONArray jsonAgreements = jsonCard.optJSONArray("user_agreement");
        if (jsonAgreements != null) {
            for(int i = 0; i < jsonAgreements.length(); ++i) {
                JSONObject jsonAgreement = (JSONObject)jsonAgreements.opt(i);
                if (jsonAgreement != null) {
                    AgreementItem item = new AgreementItem();
                    item.contentUrl = jsonAgreement.optString("content_url");
                    item.defaultChoose = jsonAgreement.optBoolean("default_choose");
                    item.title = jsonAgreement.optString("title");

                    card.agreements.add(item);
                }
            }
        }

        // The explicit false default matches what optBoolean returns for a missing key, so a card
        // without the key is treated as not frozen.
        card.isFreezeCard = jsonCard.optBoolean("is_freeze_card", false);
        card.perdayLimit = jsonCard.optInt("perday_limit");
        card.perpayLimit = jsonCard.optInt("perpay_limit");

        // frontBankCode comes from optString and is never null. resolveBankColors needs this
        // because it switches on the string. An unknown or empty code still gets the default pair.
        String[] colors = resolveBankColors(card.frontBankCode);
        card.bankColorStart = colors[0];
        card.bankColorEnd = colors[1];

        return card;
    }

    /**
     * Maps a front bank code to a two-element array of hex color strings, start color first and
     * end color second. Matching is exact and case-sensitive: "CEB_DEBIT" gives #953cb0 and
     * #a44ac0, while "ceb_debit" or an empty code falls to the default. The default pair equals
     * the first group's, so codes in that group and unlisted codes look the same. A null code
     * would throw NullPointerException from the String switch.
     */
    private static String[] resolveBankColors(String frontBankCode) {
        // Both slots are always filled, because every case, including default, sets index 0 and
        // index 1 before breaking.
        String[] colors = new String[2];
        switch (frontBankCode) {
            case "313":
            case "323":
            case "102":
            case "306":
            case "304":
            case "308":
            case "104":
            case "302":
            case "316":
            case "BOC_CREDIT":
            case "BOC_DEBIT":
            case "CITIC_CREDIT":
            case "CITIC_DEBIT":
            case "CMB_CREDIT":
            case "CMB_DEBIT":
            case "GDB_CREDIT":
            case "GDB_DEBIT":
            case "HXB_CREDIT":
            case "HXB_DEBIT":
            case "ICBC_CREDIT":
            case "ICBC_DEBIT":
            case "CZB_CREDIT":
            case "CZB_DEBIT":
            case "BOB_CREDIT":
            case "BOB_DEBIT":
                colors[0] = "#dd4a51";
                colors[1] = "#e95259";
                break;

            case "105":
            case "301":
            case "310":
            case "321":
            case "325":
            case "309":
            case "CCB_CREDIT":
            case "CCB_DEBIT":
            case "CIB_CREDIT":
            case "CIB_DEBIT":
            case "SPDB_CREDIT":
            case "SPDB_DEBIT":
            case "COMM_CREDIT":
            case "COMM_DEBIT":
            case "BOS_CREDIT":
            case "BOS_DEBIT":
                colors[0] = "#1771bd";
                colors[1] = "#1c78c5";
                break;

            case "305":
            case "103":
            case "403":
            case "ABC_CREDIT":
            case "ABC_DEBIT":
            case "CMBC_CREDIT":
            case "CMBC_DEBIT":
            case "PSBC_CREDIT":
            case "PSBC_DEBIT":
                colors[0] = "#009559";
                colors[1] = "#07a267";
                break;

            case "322":
            case "307":
            case "PAB_CREDIT":
            case "PAB_DEBIT":
            case "NBCB_CREDIT":
            case "NBCB_DEBIT":
                colors[0] = "#e77225";
                colors[1] = "#eb7c2d";
                break;

            case "303":
            case "CEB_CREDIT":
            case "CEB_DEBIT":
                colors[0] = "#953cb0";
                colors[1] = "#a44ac0";
                break;
            // Any code not listed above, including an empty string, lands here.
            default:
                colors[0] = "#dd4a51";
                colors[1] = "#e95259";
                break;
        }

        return colors;
    }

    /**
     * Builds an ApiResponse from its JSON body. As a side effect it copies process_info into
     * CashDeskManager.currentTradeInfo and pendingConfig when those exist. pJsonObject must not be
     * null.
     */
    public static ApiResponse parseApiResponse(JSONObject pJsonObject) {

        ApiResponse response = new ApiResponse();
        response.code = pJsonObject.optString("code");
        response.msg = pJsonObject.optString("msg");
        response.jump_url = pJsonObject.optString("jump_url");
        response.status = pJsonObject.optString("pay_flow_no");
        response.count = pJsonObject.optInt("pwd_left_retry_time");
        response.flag = pJsonObject.optInt("pwd_left_lock_time");
        response.tradeMsg = pJsonObject.optString("pwd_left_lock_time_desc");
        response.tradeNo = pJsonObject.optString("trade_no");

        // channel_info fills the response's own processInfo with channel_data, paytype and
        // channel_pay_type. When it is missing, that processInfo keeps its constructor values.
        JSONObject jsonChannelInfo = pJsonObject.optJSONObject("channel_info");
        if (jsonChannelInfo != null) {
            response.processInfo.channelData = jsonChannelInfo.optString("channel_data");
            response.processInfo.payType = jsonChannelInfo.optString("paytype");
            response.processInfo.channelPayType = jsonChannelInfo.optString("channel_pay_type");
        }
        // process_info is not stored on the returned response at all; it goes only into the shared
        // objects. Each of the two targets is updated on its own, so one call can update both, one
        // or neither, and it overwrites values that any other parser wrote there earlier.
        JSONObject jsonProcessInfo = pJsonObject.optJSONObject("process_info");
        if (jsonProcessInfo != null && CashDeskManager.currentTradeInfo != null) {
            CashDeskManager.currentTradeInfo.processInfo.createTime = jsonProcessInfo.optLong("create_time");
            CashDeskManager.currentTradeInfo.processInfo.processId = jsonProcessInfo.optString("process_id");
            CashDeskManager.currentTradeInfo.processInfo.processDetail = jsonProcessInfo.optString("process_info");
        }
        if (jsonProcessInfo != null && CashDeskManager.pendingConfig != null) {
            CashDeskManager.pendingConfig.processInfo.createTime = jsonProcessInfo.optLong("create_time");
            CashDeskManager.pendingConfig.processInfo.processId = jsonProcessInfo.optString("process_id");
            CashDeskManager.pendingConfig.processInfo.processDetail = jsonProcessInfo.optString("process_info");
        }

        // The same ten button_info keys are read by parseCashDeskResponse, parseQueryResponse and
        // parseCardBindResponse. The action values are ints defaulting to 0, and the rest are
        // strings defaulting to empty.
        JSONObject jsonButtonInfo = pJsonObject.optJSONObject("button_info");
        if (jsonButtonInfo != null) {
            response.resultAction.pageDesc = jsonButtonInfo.optString("page_desc");
            response.resultAction.buttonDesc = jsonButtonInfo.optString("button_desc");
            response.resultAction.buttonType = jsonButtonInfo.optString("button_type");
            response.resultAction.action = jsonButtonInfo.optInt("action");
            response.resultAction.leftButtonDesc = jsonButtonInfo.optString("left_button_desc");
            response.resultAction.leftButtonAction = jsonButtonInfo.optInt("left_button_action");
            response.resultAction.rightButtonDesc = jsonButtonInfo.optString("right_button_desc");
            response.resultAction.rightButtonAction = jsonButtonInfo.optInt("right_button_action");
            response.resultAction.buttonStatus = jsonButtonInfo.optString("button_status");
            response.resultAction.findPwdUrl = jsonButtonInfo.optString("find_pwd_url");
        }

        return response;
    }

    /**
     * Builds a CashDeskResponse from its own JSON body without touching CashDeskManager or
     * preferences, so its result depends only on the input. pJsonObject must not be null.
     */
    public static CashDeskResponse parseCashDeskResponse(JSONObject pJsonObject) {

        CashDeskResponse response = new CashDeskResponse();

        response.code = pJsonObject.optString("code");
        response.msg = pJsonObject.optString("msg");

        // Each discount element becomes a Discount appended to payTypes in array order. Unlike the
        // cashier parser, this one does not read the reached, minimum-paid and maximum-deduction
        // amounts.
        JSONArray discountJson = pJsonObject.optJSONArray("discount");
        if (discountJson != null && discountJson.length() > 0) {
            for (int i = 0; i < discountJson.length(); ++i) {
                JSONObject jsonObject = discountJson.optJSONObject(i);
                Discount discount = new Discount();
                discount.discountAbstract = jsonObject.optString("discount_abstract");
                discount.discountAmount = jsonObject.optInt("discount_amount");
                discount.discountBeginTime = jsonObject.optLong("discount_begin_time");
                discount.discountEndTime = jsonObject.optLong("discount_end_time");
                discount.discountExts = jsonObject.optString("discount_exts");
                discount.discountId = jsonObject.optString("discount_id");
                discount.discountName = jsonObject.optString("discount_name");
                discount.discountRuleDesc = jsonObject.optString("discount_rule_desc");
                discount.discountType = jsonObject.optString("discount_type");
                discount.enableOverlap = jsonObject.optString("enable_overlap");
                discount.merchantId = jsonObject.optString("merchant_id");
                discount.msg = jsonObject.optString("msg");
                discount.status = jsonObject.optString("status");
                discount.uid = jsonObject.optString("uid");

                response.payTypes.add(discount);
            }
        }

        // merchant_info goes into cashierInfo here, and app_id is not read.
        JSONObject jsonMerchantInfo = pJsonObject.optJSONObject("merchant_info");
        if (jsonMerchantInfo != null) {
            response.cashierInfo.cardLimit = jsonMerchantInfo.optInt("ext_uid_type");
            response.cashierInfo.merchantId = jsonMerchantInfo.optString("merchant_id");
            response.cashierInfo.merchantName = jsonMerchantInfo.optString("merchant_name");
        }

        // Each pay_info element becomes a PayTypeItem in array order. amount defaults to 0 and
        // every text field to empty.
        JSONArray payInfoJson = pJsonObject.optJSONArray("pay_info");
        if (payInfoJson != null && payInfoJson.length() > 0) {
            for (int i = 0; i < payInfoJson.length(); ++i) {
                JSONObject jsonObject = payInfoJson.optJSONObject(i);
                CashDeskResponse.PayTypeItem payType = new CashDeskResponse.PayTypeItem();
                payType.amount = jsonObject.optInt("amount");
                payType.payType = jsonObject.optString("paytype");
                payType.name = jsonObject.optString("name");
                payType.desc = jsonObject.optString("desc");
                payType.colorType = jsonObject.optString("color_type");
                payType.typeMark = jsonObject.optString("type_mark");
                payType.extraMark = jsonObject.optString("half_screen_desc");

                // account_info is optional. Without it, the item's accountInfo keeps its
                // constructor value rather than getting an empty AccountItem.
                JSONObject accountInfoJson = jsonObject.optJSONObject("account_info");
                if (accountInfoJson != null) {
                    CashDeskResponse.AccountItem account = new CashDeskResponse.AccountItem();
                    account.accountType = accountInfoJson.optString("account_type");
                    account.account = accountInfoJson.optString("account");
                    account.accountName = accountInfoJson.optString("account_name");

                    payType.accountInfo = account;
                }
                response.payTypeList.add(payType);
            }
        }

        // trade_info goes into userInfo. Unlike the cashier parser, it also keeps return_url, but
        // it does not read amount_can_change.
        JSONObject jsonTradeInfo = pJsonObject.optJSONObject("trade_info");
        if (jsonTradeInfo != null) {
            response.userInfo.createTime = jsonTradeInfo.optLong("create_time");
            response.userInfo.expireTime = jsonTradeInfo.optLong("expire_time");
            response.userInfo.outTradeNo = jsonTradeInfo.optString("out_trade_no");
            response.userInfo.returnUrl = jsonTradeInfo.optString("return_url");
            response.userInfo.tradeAmount = jsonTradeInfo.optInt("trade_amount");
            response.userInfo.tradeDesc = jsonTradeInfo.optString("trade_desc");
            response.userInfo.tradeName = jsonTradeInfo.optString("trade_name");
            response.userInfo.tradeNo = jsonTradeInfo.optString("trade_no");
            response.userInfo.tradeStatus = jsonTradeInfo.optString("trade_status");
            response.userInfo.tradeTime = jsonTradeInfo.optLong("trade_time");
            response.userInfo.tradeType = jsonTradeInfo.optString("trade_type");
            response.userInfo.payAmount = jsonTradeInfo.optInt("pay_amount");
            response.userInfo.tradeStatusDescMsg = jsonTradeInfo.optString("trade_status_desc_msg");
        }

        // Only eight user_info keys are kept here, fewer than parseCashierResponse reads.
        // pass_params, redirect_bind and the URL keys are ignored.
        JSONObject jsonUserInfo = pJsonObject.optJSONObject("user_info");
        if (jsonUserInfo != null) {
            response.riskInfo.authStatus = jsonUserInfo.optString("auth_status");
            response.riskInfo.certificateNum = jsonUserInfo.optString("certificate_num");
            response.riskInfo.certificateType = jsonUserInfo.optString("certificate_type");
            response.riskInfo.mName = jsonUserInfo.optString("m_name");
            response.riskInfo.mid = jsonUserInfo.optString("mid");
            response.riskInfo.uid = jsonUserInfo.optString("uid");
            response.riskInfo.uidType = jsonUserInfo.optInt("uid_type");
            response.riskInfo.mobile = jsonUserInfo.optString("mobile");
        }

        // Handled the same way as in parseCashierResponse, but into configInfo instead of adInfo.
        // Change the two copies together to keep both responses consistent.
        JSONObject resultPageShowConfJson = pJsonObject.optJSONObject("result_page_show_conf");
        if (resultPageShowConfJson != null) {

            JSONArray discountBannerJson = resultPageShowConfJson.optJSONArray("discount_banner");
            if (discountBannerJson != null && discountBannerJson.length() > 0) {
                for (int i = 0; i < discountBannerJson.length(); ++i) {
                    JSONObject discountBanner = discountBannerJson.optJSONObject(i);
                    PayConfig.PayConfigItem item = new PayConfig.PayConfigItem();
                    item.title = discountBanner.optString("banner");
                    item.url = discountBanner.optString("url");

                    response.configInfo.items.add(item);
                }
            }
            response.configInfo.minAmount = resultPageShowConfJson.optInt("remain_time");
            response.configInfo.maxAmount = resultPageShowConfJson.optInt("third_remain_time");
            response.configInfo.bankCode = resultPageShowConfJson.optString("success_desc");
            response.configInfo.bankName = resultPageShowConfJson.optString("success_url");
            response.configInfo.bankUrl = resultPageShowConfJson.optString("success_btn_desc");
            response.configInfo.status = resultPageShowConfJson.optInt("query_result_times");
            response.configInfo.type = resultPageShowConfJson.optInt("show_style");

            JSONObject middleBannerJson = resultPageShowConfJson.optJSONObject("middle_banner");
            if (middleBannerJson != null) {
                JSONArray middleBannerArrayJson = middleBannerJson.optJSONArray("discount_banner");
                if (middleBannerArrayJson != null && middleBannerArrayJson.length() > 0) {
                    for (int i = 0; i < middleBannerArrayJson.length(); ++i) {
                        JSONObject middleBannerItemJson = middleBannerArrayJson.optJSONObject(i);
                        AgreementInfo.AgreementLink link = new AgreementInfo.AgreementLink();
                        link.label = middleBannerItemJson.optString("banner");
                        link.url = middleBannerItemJson.optString("url");
                        response.configInfo.extraInfo.links.add(link);
                    }
                }

                JSONArray middleUserArrayJson = middleBannerJson.optJSONArray("discount_users");
                if (middleUserArrayJson != null && middleUserArrayJson.length() > 0) {
                    for (int i = 0; i < middleUserArrayJson.length(); ++i) {
                        JSONObject middleUserItemJson = middleUserArrayJson.optJSONObject(i);
                        AgreementInfo.AgreementEntry agreementItem = new AgreementInfo.AgreementEntry();
                        agreementItem.name = middleUserItemJson.optString("name");
                        agreementItem.desc = middleUserItemJson.optString("desc");
                        agreementItem.subtitle = middleUserItemJson.optString("avatar_url");
                        agreementItem.tag = middleUserItemJson.optString("is_verified");
                        agreementItem.iconUrl = middleUserItemJson.optString("user_id");

                        response.configInfo.extraInfo.items.add(agreementItem);
                    }
                }

                response.configInfo.extraInfo.agreementTitle = middleBannerJson.optString("banner_type");
            }
        }

        JSONObject jsonButtonInfo = pJsonObject.optJSONObject("button_info");
        if (jsonButtonInfo != null) {
            response.resultAction.pageDesc = jsonButtonInfo.optString("page_desc");
            response.resultAction.buttonDesc = jsonButtonInfo.optString("button_desc");
            response.resultAction.buttonType = jsonButtonInfo.optString("button_type");
            response.resultAction.action = jsonButtonInfo.optInt("action");
            response.resultAction.leftButtonDesc = jsonButtonInfo.optString("left_button_desc");
            response.resultAction.leftButtonAction = jsonButtonInfo.optInt("left_button_action");
            response.resultAction.rightButtonDesc = jsonButtonInfo.optString("right_button_desc");
            response.resultAction.rightButtonAction = jsonButtonInfo.optInt("right_button_action");
            response.resultAction.buttonStatus = jsonButtonInfo.optString("button_status");
            response.resultAction.findPwdUrl = jsonButtonInfo.optString("find_pwd_url");
        }

        return response;
    }

    /**
     * Builds a QueryResponse from code, msg, two top-level strings and button_info. Like
     * parseApiResponse, it writes process_info into the shared CashDeskManager objects. jsonObject
     * must not be null.
     */
    public static QueryResponse parseQueryResponse(JSONObject jsonObject) {
        QueryResponse response = new QueryResponse();

        response.code = jsonObject.optString("code");
        response.msg = jsonObject.optString("msg");

        response.tradeNo = jsonObject.optString("req_order_no");
        response.tradeStatus = jsonObject.optString("sms_regular");

        // Same shared-state update as in parseApiResponse: only currentTradeInfo and pendingConfig
        // receive process_info, not the returned response.
        JSONObject jsonProcessInfo = jsonObject.optJSONObject("process_info");
        if (jsonProcessInfo != null && CashDeskManager.currentTradeInfo != null) {
            CashDeskManager.currentTradeInfo.processInfo.createTime = jsonProcessInfo.optLong("create_time");
            CashDeskManager.currentTradeInfo.processInfo.processId = jsonProcessInfo.optString("process_id");
            CashDeskManager.currentTradeInfo.processInfo.processDetail = jsonProcessInfo.optString("process_info");
        }

        if (jsonProcessInfo != null && CashDeskManager.pendingConfig != null) {
            CashDeskManager.pendingConfig.processInfo.createTime = jsonProcessInfo.optLong("create_time");
            CashDeskManager.pendingConfig.processInfo.processId = jsonProcessInfo.optString("process_id");
            CashDeskManager.pendingConfig.processInfo.processDetail = jsonProcessInfo.optString("process_info");
        }

        JSONObject jsonButtonInfo = jsonObject.optJSONObject("button_info");
        if (jsonButtonInfo != null) {
            response.resultAction.pageDesc = jsonButtonInfo.optString("page_desc");
            response.resultAction.buttonDesc = jsonButtonInfo.optString("button_desc");
            response.resultAction.buttonType = jsonButtonInfo.optString("button_type");
            response.resultAction.action = jsonButtonInfo.optInt("action");
            response.resultAction.leftButtonDesc = jsonButtonInfo.optString("left_button_desc");
            response.resultAction.leftButtonAction = jsonButtonInfo.optInt("left_button_action");
            response.resultAction.rightButtonDesc = jsonButtonInfo.optString("right_button_desc");
            response.resultAction.rightButtonAction = jsonButtonInfo.optInt("right_button_action");
            response.resultAction.buttonStatus = jsonButtonInfo.optString("button_status");
            response.resultAction.findPwdUrl = jsonButtonInfo.optString("find_pwd_url");
        }

        return response;
    }

    /**
     * Rebuilds a light CashierResponse from the preference keys written by parseCashierResponse,
     * without any network data. Channels and the confirm page are restored separately: each uses
     * its stored JSON when present and valid, and otherwise falls back to built-in defaults
     * offering the ali_pay and wx channels. Merchant, trade and user data keep their constructor
     * values.
     */
    public static CashierResponse loadCashierResponseFromCache() {
        CashierResponse response = new CashierResponse();

        // Both values may be null or empty when nothing has been cached yet, and TextUtils.isEmpty
        // covers both cases.
        String payTypeInfoJsonStr = PreferenceUtils.getStringOrNull(PAY_TYPE_INFO_KEY);
        String cashdeskShowConfJsonStr = PreferenceUtils.getStringOrNull(CASHDESK_SHOW_CONF_KEY);
        if (!TextUtils.isEmpty(payTypeInfoJsonStr)) {
            try {
                // This constructor is the only call in the try block that can throw. On a
                // malformed stored string, nothing has been copied yet when the catch block writes
                // its defaults.
                JSONObject jsonPayTypeInfo = new JSONObject(payTypeInfoJsonStr);
                JSONObject jsonAliPay = jsonPayTypeInfo.optJSONObject("ali_pay");
                JSONObject jsonWxPay = jsonPayTypeInfo.optJSONObject("wx_pay");

                // Only the display fields of the two channels are restored. Nested channel_info
                // and the objects of other channels in the stored text are ignored.
                if (jsonAliPay != null) {
                    response.channelInfo.alipayInfo.account = jsonAliPay.optString("account");
                    response.channelInfo.alipayInfo.accountName = jsonAliPay.optString("account_name");
                    response.channelInfo.alipayInfo.mark = jsonAliPay.optString("mark");
                    response.channelInfo.alipayInfo.msg = jsonAliPay.optString("msg");
                    response.channelInfo.alipayInfo.status = jsonAliPay.optString("status");
                    response.channelInfo.alipayInfo.sub_title = jsonAliPay.optString("sub_title");
                    response.channelInfo.alipayInfo.title = jsonAliPay.optString("title");
                    response.channelInfo.alipayInfo.icon_url = jsonAliPay.optString("icon_url");
                    response.channelInfo.alipayInfo.needPwd = jsonAliPay.optString("need_pwd");
                }
                if (jsonWxPay != null) {
                    response.channelInfo.wxPayInfo.mark = jsonWxPay.optString("mark");
                    response.channelInfo.wxPayInfo.msg = jsonWxPay.optString("msg");
                    response.channelInfo.wxPayInfo.status = jsonWxPay.optString("status");
                    response.channelInfo.wxPayInfo.sub_title = jsonWxPay.optString("sub_title");
                    response.channelInfo.wxPayInfo.title = jsonWxPay.optString("title");
                    response.channelInfo.wxPayInfo.icon_url = jsonWxPay.optString("icon_url");
                    response.channelInfo.wxPayInfo.needPwd = jsonWxPay.optString("need_pwd");
                }

                // A stored preselection of "alipay" or "wx" forces a two-channel list with that
                // channel first and ignores the stored pay_channels. For example, stored
                // pay_channels of balance, quickpay, alipay with a preselected "wx" give default
                // wx and channels wx, alipay. Any other non-empty value falls back to the stored
                // default_pay_channel and pay_channels.
                String preSelectedPayment = PreferenceUtils.getStringOrNull(PRE_SELECTED_PAYMENT_KEY);
                if (!TextUtils.isEmpty(preSelectedPayment)) {
                    //按照上一次缓存的支付方式来修改
                    if ("alipay".equals(preSelectedPayment)) {
                        response.channelInfo.defaultPayChannel = "alipay";
                        response.channelInfo.payChannels.add("alipay");
                        response.channelInfo.payChannels.add("wx");
                    } else if ("wx".equals(preSelectedPayment)) {
                        response.channelInfo.defaultPayChannel = "wx";
                        response.channelInfo.payChannels.add("wx");
                        response.channelInfo.payChannels.add("alipay");
                    } else {
                        // This branch and the one for an empty preselection below read the same
                        // keys and keep only four channel names. quickwithdraw, which
                        // parseCashierResponse accepts, is dropped here.
                        response.channelInfo.defaultPayChannel = jsonPayTypeInfo.optString("default_pay_channel");
                        JSONArray jsonPayChannels = jsonPayTypeInfo.optJSONArray("pay_channels");
                        if (jsonPayChannels != null) {
                            for (int i = 0; i < jsonPayChannels.length(); ++i) {
                                if ("wx".equals(jsonPayChannels.optString(i))) {
                                    response.channelInfo.payChannels.add("wx");
                                } else if ("alipay".equals(jsonPayChannels.optString(i))) {
                                    response.channelInfo.payChannels.add("alipay");
                                } else if ("balance".equals(jsonPayChannels.optString(i))) {
                                    response.channelInfo.payChannels.add("balance");
                                } else if ("quickpay".equals(jsonPayChannels.optString(i))) {
                                    response.channelInfo.payChannels.add("quickpay");
                                }
                            }
                        }
                    }
                } else {
                    response.channelInfo.defaultPayChannel = jsonPayTypeInfo.optString("default_pay_channel");
                    JSONArray jsonPayChannels = jsonPayTypeInfo.optJSONArray("pay_channels");
                    if (jsonPayChannels != null) {
                        for (int i = 0; i < jsonPayChannels.length(); ++i) {
                            if ("wx".equals(jsonPayChannels.optString(i))) {
                                response.channelInfo.payChannels.add("wx");
                            } else if ("alipay".equals(jsonPayChannels.optString(i))) {
                                response.channelInfo.payChannels.add("alipay");
                            } else if ("balance".equals(jsonPayChannels.optString(i))) {
                                response.channelInfo.payChannels.add("balance");
                            } else if ("quickpay".equals(jsonPayChannels.optString(i))) {
                                response.channelInfo.payChannels.add("quickpay");
                            }
                        }
                    }
                }

                // show_channel_num comes from the stored JSON on every path through this try
                // block, including when the preselection built the two-entry list.
                response.channelInfo.showChannelNum = jsonPayTypeInfo.optInt("show_channel_num");
            } catch (JSONException e) {
                //使用默认缓存值，支持支付宝+微信
                response.channelInfo.alipayInfo.account = "";
                // Reached only when the stored paytype_info text is not valid JSON. The defaults
                // are identical to the no-cache branch below: fixed ali_pay and wx texts and
                // icons, both with status "1" and needPwd "0", and a non-empty mark only on the
                // ali_pay channel.
                response.channelInfo.alipayInfo.accountName = "";
                response.channelInfo.alipayInfo.mark = "推荐";
                response.channelInfo.alipayInfo.msg = "";
                response.channelInfo.alipayInfo.status = "1";
                response.channelInfo.alipayInfo.sub_title = "数亿用户都在用，安全可托付";
                response.channelInfo.alipayInfo.title = "支付宝";
                response.channelInfo.alipayInfo.icon_url = "https://static.example/obj/dump-v2-public/2018/10/23/07b12bc95a20ab621eb8cfa462bf0851.png";
                response.channelInfo.alipayInfo.needPwd = "0";

                response.channelInfo.wxPayInfo.mark = "";
                response.channelInfo.wxPayInfo.msg = "";
                response.channelInfo.wxPayInfo.status = "1";
                response.channelInfo.wxPayInfo.sub_title = "";
                response.channelInfo.wxPayInfo.title = "微信支付";
                response.channelInfo.wxPayInfo.icon_url = "https://static.example/obj/dump-v2-public/2018/10/23/d365dc5d15a2716ecfd8eeb544765c9c.png";
                response.channelInfo.wxPayInfo.needPwd = "0";

                // Without usable stored JSON, any preselection other than "wx", including an
                // unknown one, puts ali_pay first. Only "wx" puts wx first.
                String preSelectedPayment = PreferenceUtils.getStringOrNull(PRE_SELECTED_PAYMENT_KEY);
                if (!TextUtils.isEmpty(preSelectedPayment)) {
                    //按照上一次缓存的支付方式来修改
                    if ("alipay".equals(preSelectedPayment)) {
                        response.channelInfo.defaultPayChannel = "alipay";
                        response.channelInfo.payChannels.add("alipay");
                        response.channelInfo.payChannels.add("wx");
                    } else if ("wx".equals(preSelectedPayment)) {
                        response.channelInfo.defaultPayChannel = "wx";
                        response.channelInfo.payChannels.add("wx");
                        response.channelInfo.payChannels.add("alipay");
                    } else {
                        response.channelInfo.defaultPayChannel = "alipay";
                        response.channelInfo.payChannels.add("alipay");
                        response.channelInfo.payChannels.add("wx");
                    }
                } else {
                    response.channelInfo.defaultPayChannel = "alipay";
                    response.channelInfo.payChannels.add("alipay");
                    response.channelInfo.payChannels.add("wx");
                }
                // The fallback count of 2 equals the two channels always added in this branch.
                response.channelInfo.showChannelNum = 2;

                // The stack trace is printed after the defaults are set, so a malformed cache
                // never makes the call fail.
                e.printStackTrace();
            }
        } else {
            //使用默认缓存值，支持支付宝+微信
            response.channelInfo.alipayInfo.account = "";
            // Same defaults as the catch block above, used when nothing was stored under
            // PAY_TYPE_INFO_KEY. Change the two blocks together.
            response.channelInfo.alipayInfo.accountName = "";
            response.channelInfo.alipayInfo.mark = "推荐";
            response.channelInfo.alipayInfo.msg = "";
            response.channelInfo.alipayInfo.status = "1";
            response.channelInfo.alipayInfo.sub_title = "数亿用户都在用，安全可托付";
            response.channelInfo.alipayInfo.title = "支付宝";
            response.channelInfo.alipayInfo.icon_url = "https://static.example/obj/dump-v2-public/2018/10/23/07b12bc95a20ab621eb8cfa462bf0851.png";
            response.channelInfo.alipayInfo.needPwd = "0";

            response.channelInfo.wxPayInfo.mark = "";
            response.channelInfo.wxPayInfo.msg = "";
            response.channelInfo.wxPayInfo.status = "1";
            response.channelInfo.wxPayInfo.sub_title = "";
            response.channelInfo.wxPayInfo.title = "微信支付";
            response.channelInfo.wxPayInfo.icon_url = "https://static.example/obj/dump-v2-public/2018/10/23/d365dc5d15a2716ecfd8eeb544765c9c.png";
            response.channelInfo.wxPayInfo.needPwd = "0";

            // Same ordering rule as in the catch block: "wx" puts wx first, and anything else puts
            // ali_pay first.
            String preSelectedPayment = PreferenceUtils.getStringOrNull(PRE_SELECTED_PAYMENT_KEY);
            if (!TextUtils.isEmpty(preSelectedPayment)) {
                //按照上一次缓存的支付方式来修改
                if ("alipay".equals(preSelectedPayment)) {
                    response.channelInfo.defaultPayChannel = "alipay";
                    response.channelInfo.payChannels.add("alipay");
                    response.channelInfo.payChannels.add("wx");
                } else if ("wx".equals(preSelectedPayment)) {
                    response.channelInfo.defaultPayChannel = "wx";
                    response.channelInfo.payChannels.add("wx");
                    response.channelInfo.payChannels.add("alipay");
                } else {
                    response.channelInfo.defaultPayChannel = "alipay";
                    response.channelInfo.payChannels.add("alipay");
                    response.channelInfo.payChannels.add("wx");
                }
            } else {
                response.channelInfo.defaultPayChannel = "alipay";
                response.channelInfo.payChannels.add("alipay");
                response.channelInfo.payChannels.add("wx");
            }
            // Matches the two channels added just above.
            response.channelInfo.showChannelNum = 2;
        }

        // Only confirm_btn_desc, the left-time flag and value, show_style and theme are restored.
        // user_agreement and notice_info in the stored text are not read.
        if (!TextUtils.isEmpty(cashdeskShowConfJsonStr)) {
            try {
                JSONObject jsonCashdeskShowConf = new JSONObject(cashdeskShowConfJsonStr);
                response.confirmPage.confirmBtnDesc = jsonCashdeskShowConf.optString("confirm_btn_desc");
                response.confirmPage.showLeftTime = jsonCashdeskShowConf.optBoolean("whether_show_left_time");
                response.confirmPage.leftTime = jsonCashdeskShowConf.optLong("left_time");
                response.confirmPage.showStyle = jsonCashdeskShowConf.optInt("show_style");
                String theme = jsonCashdeskShowConf.optString("theme");
                if (!TextUtils.isEmpty(theme)) {
                    // An invalid theme string inside an otherwise valid cache keeps the theme's
                    // constructor values rather than the default colors below, because this inner
                    // catch sets none.
                    try {
                        JSONObject themeJson = new JSONObject(theme);
                        response.confirmPage.theme.buttonColor = themeJson.optString("button_color");
                        response.confirmPage.theme.fontColor = themeJson.optString("font_color");
                        response.confirmPage.theme.buttonShape = themeJson.optString("button_shape");
                        response.confirmPage.theme.amountColor = themeJson.optString("amount_color");
                        response.confirmPage.theme.payTypeMsgColor = themeJson.optString("pay_type_msg_color");
                        response.confirmPage.theme.payTypeMarkStyle = themeJson.optString("pay_type_mark_style");
                        response.confirmPage.theme.payTypeMarkColor = themeJson.optString("pay_type_mark_color");
                        response.confirmPage.theme.payTypeMarkShape = themeJson.optString("pay_type_mark_shape");
                        response.confirmPage.theme.tradeNameColor = themeJson.optString("trade_name_color");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                //使用默认缓存值
                response.confirmPage.confirmBtnDesc = "";
                // Reached when the stored cashdesk_show_conf text is not valid JSON. This default
                // theme also appears in the else branch below and in
                // parseCashierResponseWithMerchant, so keep the three copies in step.
                response.confirmPage.showLeftTime = false;
                response.confirmPage.leftTime = 0;
                response.confirmPage.showStyle = 3;
                response.confirmPage.theme.buttonColor = "#fe2c55";
                response.confirmPage.theme.fontColor = "#ffffff";
                response.confirmPage.theme.buttonShape = "2";
                response.confirmPage.theme.amountColor = "#ff2200";
                response.confirmPage.theme.payTypeMsgColor = "#80161823";
                response.confirmPage.theme.payTypeMarkStyle = "2";
                response.confirmPage.theme.payTypeMarkColor = "#fe2c55";
                response.confirmPage.theme.payTypeMarkShape = "4";
                response.confirmPage.theme.tradeNameColor = "#b0b0b0";
                e.printStackTrace();
            }
        } else {
            //使用默认缓存值
            response.confirmPage.confirmBtnDesc = "";
            // Default confirm page used when nothing was cached. showStyle 3 and the fixed theme
            // colors match the catch block above.
            response.confirmPage.showLeftTime = false;
            response.confirmPage.leftTime = 0;
            response.confirmPage.showStyle = 3;
            response.confirmPage.theme.buttonColor = "#fe2c55";
            response.confirmPage.theme.fontColor = "#ffffff";
            response.confirmPage.theme.buttonShape = "2";
            response.confirmPage.theme.amountColor = "#ff2200";
            response.confirmPage.theme.payTypeMsgColor = "#80161823";
            response.confirmPage.theme.payTypeMarkStyle = "2";
            response.confirmPage.theme.payTypeMarkColor = "#fe2c55";
            response.confirmPage.theme.payTypeMarkShape = "4";
            response.confirmPage.theme.tradeNameColor = "#b0b0b0";
        }

        return response;
    }

    /**
     * Parses the channel and confirm-page parts of a cashier body and stamps the given appId and
     * merchantId. When currentTradeInfo exists, it merges the result into that shared object and
     * returns that object instead of the new response. pJsonObject must not be null, and a missing
     * cashdesk_show_conf gets the same default confirm page as the cache loader.
     */
    public static CashierResponse parseCashierResponseWithMerchant(JSONObject pJsonObject, String appId, String merchantId) {

        CashierResponse response = new CashierResponse();

        response.code = pJsonObject.optString("code");
        response.msg = pJsonObject.optString("msg");

        JSONObject jsonPayTypeInfo = pJsonObject.optJSONObject("paytype_info");
        JSONObject jsonCashdeskShowConf = pJsonObject.optJSONObject("cashdesk_show_conf");
        // Same channel reading as the cache loader's non-preselected path: only the ali_pay and wx
        // display fields, default_pay_channel, four known channel names and show_channel_num.
        if (jsonPayTypeInfo != null) {
            JSONObject jsonAliPay = jsonPayTypeInfo.optJSONObject("ali_pay");
            JSONObject jsonWxPay = jsonPayTypeInfo.optJSONObject("wx_pay");

            if (jsonAliPay != null) {
                response.channelInfo.alipayInfo.account = jsonAliPay.optString("account");
                response.channelInfo.alipayInfo.accountName = jsonAliPay.optString("account_name");
                response.channelInfo.alipayInfo.mark = jsonAliPay.optString("mark");
                response.channelInfo.alipayInfo.msg = jsonAliPay.optString("msg");
                response.channelInfo.alipayInfo.status = jsonAliPay.optString("status");
                response.channelInfo.alipayInfo.sub_title = jsonAliPay.optString("sub_title");
                response.channelInfo.alipayInfo.title = jsonAliPay.optString("title");
                response.channelInfo.alipayInfo.icon_url = jsonAliPay.optString("icon_url");
                response.channelInfo.alipayInfo.needPwd = jsonAliPay.optString("need_pwd");
            }
            if (jsonWxPay != null) {
                response.channelInfo.wxPayInfo.mark = jsonWxPay.optString("mark");
                response.channelInfo.wxPayInfo.msg = jsonWxPay.optString("msg");
                response.channelInfo.wxPayInfo.status = jsonWxPay.optString("status");
                response.channelInfo.wxPayInfo.sub_title = jsonWxPay.optString("sub_title");
                response.channelInfo.wxPayInfo.title = jsonWxPay.optString("title");
                response.channelInfo.wxPayInfo.icon_url = jsonWxPay.optString("icon_url");
                response.channelInfo.wxPayInfo.needPwd = jsonWxPay.optString("need_pwd");
            }

            response.channelInfo.defaultPayChannel = jsonPayTypeInfo.optString("default_pay_channel");
            JSONArray jsonPayChannels = jsonPayTypeInfo.optJSONArray("pay_channels");
            if (jsonPayChannels != null) {
                for (int i = 0; i < jsonPayChannels.length(); ++i) {
                    if ("wx".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("wx");
                    } else if ("alipay".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("alipay");
                    } else if ("balance".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("balance");
                    } else if ("quickpay".equals(jsonPayChannels.optString(i))) {
                        response.channelInfo.payChannels.add("quickpay");
                    }
                }
            }
            response.channelInfo.showChannelNum = jsonPayTypeInfo.optInt("show_channel_num");
        }
        if (jsonCashdeskShowConf != null) {
            response.confirmPage.confirmBtnDesc = jsonCashdeskShowConf.optString("confirm_btn_desc");
            response.confirmPage.showLeftTime = jsonCashdeskShowConf.optBoolean("whether_show_left_time");
            response.confirmPage.leftTime = jsonCashdeskShowConf.optLong("left_time");
            response.confirmPage.showStyle = jsonCashdeskShowConf.optInt("show_style");
            String theme = jsonCashdeskShowConf.optString("theme");
            if (!TextUtils.isEmpty(theme)) {
                try {
                    JSONObject themeJson = new JSONObject(theme);
                    response.confirmPage.theme.buttonColor = themeJson.optString("button_color");
                    response.confirmPage.theme.fontColor = themeJson.optString("font_color");
                    response.confirmPage.theme.buttonShape = themeJson.optString("button_shape");
                    response.confirmPage.theme.amountColor = themeJson.optString("amount_color");
                    response.confirmPage.theme.payTypeMsgColor = themeJson.optString("pay_type_msg_color");
                    response.confirmPage.theme.payTypeMarkStyle = themeJson.optString("pay_type_mark_style");
                    response.confirmPage.theme.payTypeMarkColor = themeJson.optString("pay_type_mark_color");
                    response.confirmPage.theme.payTypeMarkShape = themeJson.optString("pay_type_mark_shape");
                    response.confirmPage.theme.tradeNameColor = themeJson.optString("trade_name_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //使用默认缓存值
            response.confirmPage.confirmBtnDesc = "";
            // Unlike parseCashierResponseSimple, an absent cashdesk_show_conf here yields these
            // fixed defaults rather than the constructor values.
            response.confirmPage.showLeftTime = false;
            response.confirmPage.leftTime = 0;
            response.confirmPage.showStyle = 3;
            response.confirmPage.theme.buttonColor = "#fe2c55";
            response.confirmPage.theme.fontColor = "#ffffff";
            response.confirmPage.theme.buttonShape = "2";
            response.confirmPage.theme.amountColor = "#ff2200";
            response.confirmPage.theme.payTypeMsgColor = "#80161823";
            response.confirmPage.theme.payTypeMarkStyle = "2";
            response.confirmPage.theme.payTypeMarkColor = "#fe2c55";
            response.confirmPage.theme.payTypeMarkShape = "4";
            response.confirmPage.theme.tradeNameColor = "#b0b0b0";
        }

        // The trade amount and name are taken from currentTradeInfo because this body is not read
        // for trade_info. Without currentTradeInfo they keep their constructor values.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.cashierInfo != null) {
            response.cashierInfo.tradeAmount = CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount;
            response.cashierInfo.tradeName = CashDeskManager.currentTradeInfo.cashierInfo.tradeName;
        }

        // appId is stored in the same field parseCashierResponse fills from app_id.
        response.merchantInfo.appId = appId;
        // merchantId likewise comes from the argument, not from any merchant_info in the body.
        response.merchantInfo.merchantId = merchantId;

        // The parsed channelInfo and confirmPage objects are assigned into the shared instance by
        // reference, and that instance is returned. The caller therefore holds CashDeskManager's
        // own object, and any change it makes also changes the state that parseCashierResponse
        // overlays on later responses. Other fields of currentTradeInfo, such as processInfo, are
        // kept.
        if (CashDeskManager.currentTradeInfo != null) {
            CashDeskManager.currentTradeInfo.code = response.code;
            CashDeskManager.currentTradeInfo.msg = response.msg;
            CashDeskManager.currentTradeInfo.channelInfo = response.channelInfo;
            CashDeskManager.currentTradeInfo.confirmPage = response.confirmPage;
            CashDeskManager.currentTradeInfo.cashierInfo.tradeAmount = response.cashierInfo.tradeAmount;
            CashDeskManager.currentTradeInfo.cashierInfo.tradeName = response.cashierInfo.tradeName;
            CashDeskManager.currentTradeInfo.merchantInfo.appId = response.merchantInfo.appId;
            CashDeskManager.currentTradeInfo.merchantInfo.merchantId = response.merchantInfo.merchantId;
            return CashDeskManager.currentTradeInfo;
        } else
            return response;
    }

    /**
     * Parses only code, msg, the channels and the confirm page, with no defaults and no shared
     * state. A missing cashdesk_show_conf leaves the confirm page as the constructor made it.
     * pJsonObject must not be null.
     */
    public static CashierResponse parseCashierResponseSimple(JSONObject pJsonObject) {

        CashierResponse response = new CashierResponse();

        response.code = pJsonObject.optString("code");
        response.msg = pJsonObject.optString("msg");

        JSONObject jsonPayTypeInfo = pJsonObject.optJSONObject("paytype_info");
        JSONObject jsonCashdeskShowConf = pJsonObject.optJSONObject("cashdesk_show_conf");
        if (jsonPayTypeInfo != null) {
            JSONObject jsonAliPay = jsonPayTypeInfo.optJSONObject("ali_pay");
            JSONObject jsonWxPay = jsonPayTypeInfo.optJSONObject("wx_pay");

            if (jsonAliPay != null) {
                response.channelInfo.alipayInfo.account = jsonAliPay.optString("account");
                response.channelInfo.alipayInfo.accountName = jsonAliPay.optString("account_name");
                response.channelInfo.alipayInfo.mark = jsonAliPay.optString("mark");
                response.channelInfo.alipayInfo.msg = jsonAliPay.optString("msg");
                response.channelInfo.alipayInfo.status = jsonAliPay.optString("status");
                response.channelInfo.alipayInfo.sub_title = jsonAliPay.optString("sub_title");
                response.channelInfo.alipayInfo.title = jsonAliPay.optString("title");
                response.channelInfo.alipayInfo.icon_url = jsonAliPay.optString("icon_url");
                response.channelInfo.alipayInfo.needPwd = jsonAliPay.optString("need_pwd");
            }
            if (jsonWxPay != null) {
                response.channelInfo.wxPayInfo.mark = jsonWxPay.optString("mark");
                response.channelInfo.wxPayInfo.msg = jsonWxPay.optString("msg");
                response.channelInfo.wxPayInfo.status = jsonWxPay.optString("status");
                response.channelInfo.wxPayInfo.sub_title = jsonWxPay.optString("sub_title");
                response.channelInfo.wxPayInfo.title = jsonWxPay.optString("title");
                response.channelInfo.wxPayInfo.icon_url = jsonWxPay.optString("icon_url");
                response.channelInfo.wxPayInfo.needPwd = jsonWxPay.optString("need_pwd");
            }

            response.channelInfo.defaultPayChannel = jsonPayTypeInfo.optString("default_pay_channel");
            JSONArray jsonPayChannels = jsonPayTypeInfo.optJSONArray("pay_channels");
            if (jsonPayChannels != null) {
                for (int i = 0; i < jsonPayChannels.length(); ++i) {
                    // The switch needs a non-null string, which optString guarantees. Unknown
                    // names, including quickwithdraw, hit the default branch and are dropped.
                    switch (jsonPayChannels.optString(i)) {
                        case "wx":
                            response.channelInfo.payChannels.add("wx");
                            break;
                        case "alipay":
                            response.channelInfo.payChannels.add("alipay");
                            break;
                        case "balance":
                            response.channelInfo.payChannels.add("balance");
                            break;
                        case "quickpay":
                            response.channelInfo.payChannels.add("quickpay");
                            break;
                        default:
                            break;
                    }
                }
            }
            response.channelInfo.showChannelNum = jsonPayTypeInfo.optInt("show_channel_num");
        }
        if (jsonCashdeskShowConf != null) {
            response.confirmPage.confirmBtnDesc = jsonCashdeskShowConf.optString("confirm_btn_desc");
            response.confirmPage.showLeftTime = jsonCashdeskShowConf.optBoolean("whether_show_left_time");
            response.confirmPage.leftTime = jsonCashdeskShowConf.optLong("left_time");
            response.confirmPage.showStyle = jsonCashdeskShowConf.optInt("show_style");
            String theme = jsonCashdeskShowConf.optString("theme");
            if (!TextUtils.isEmpty(theme)) {
                try {
                    JSONObject themeJson = new JSONObject(theme);
                    response.confirmPage.theme.buttonColor = themeJson.optString("button_color");
                    response.confirmPage.theme.fontColor = themeJson.optString("font_color");
                    response.confirmPage.theme.buttonShape = themeJson.optString("button_shape");
                    response.confirmPage.theme.amountColor = themeJson.optString("amount_color");
                    response.confirmPage.theme.payTypeMsgColor = themeJson.optString("pay_type_msg_color");
                    response.confirmPage.theme.payTypeMarkStyle = themeJson.optString("pay_type_mark_style");
                    response.confirmPage.theme.payTypeMarkColor = themeJson.optString("pay_type_mark_color");
                    response.confirmPage.theme.payTypeMarkShape = themeJson.optString("pay_type_mark_shape");
                    response.confirmPage.theme.tradeNameColor = themeJson.optString("trade_name_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    /**
     * Unlike most parsers here, a null input returns null instead of throwing. The button_info
     * keys go into response.data, and a missing button_info leaves data with its constructor
     * values.
     */
    public static CardBindResponse parseCardBindResponse(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        CardBindResponse response = new CardBindResponse();

        response.code = jsonObject.optString("code");
        response.msg = jsonObject.optString("msg");

        JSONObject jsonButtonInfo = jsonObject.optJSONObject("button_info");
        if (jsonButtonInfo != null) {
            response.data.pageDesc = jsonButtonInfo.optString("page_desc");
            response.data.buttonDesc = jsonButtonInfo.optString("button_desc");
            response.data.buttonType = jsonButtonInfo.optString("button_type");
            response.data.action = jsonButtonInfo.optInt("action");
            response.data.leftButtonDesc = jsonButtonInfo.optString("left_button_desc");
            response.data.leftButtonAction = jsonButtonInfo.optInt("left_button_action");
            response.data.rightButtonDesc = jsonButtonInfo.optString("right_button_desc");
            response.data.rightButtonAction = jsonButtonInfo.optInt("right_button_action");
            response.data.buttonStatus = jsonButtonInfo.optString("button_status");
            response.data.findPwdUrl = jsonButtonInfo.optString("find_pwd_url");
        }

        return response;
    }
}
