/*
 * Cashier activity that hosts up to two fragments, the pay confirm page and the pay result page,
 * and serves as the ICJPayCashierContext those pages call back into. SingleFragmentActivity takes
 * its first page from getCurrentFragment. The pages then ask it to build PayChannelItem rows from
 * CashDeskManager.currentTradeInfo, record the chosen channel and pay type, and switch pages
 * through showPage and jumpToPage. shownFragment tracks which page is on top, so back knows
 * whether it is leaving the result page or the confirm page. Outcomes go to CashDeskManager with a
 * result code, and finish broadcasts close the cashier.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import android.app.Fragment;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.base.SingleFragmentActivity;
import com.android.ttcjpaysdk.cashier.ICJPayCashierContext;
import com.android.ttcjpaysdk.confirm.PaymentConfirmFragment;
import com.android.ttcjpaysdk.confirm.PaymentResultFragment;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.ChannelInfo;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.model.ResultAction;
import com.android.ttcjpaysdk.util.CJPayCommonUtils;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.web.H5Activity;

/**
 * The cashier screen. It creates the trade (through SingleFragmentActivity), then hosts the pay
 * confirm page and, once an order is paid or being paid, the pay result page.
 */
public class TTCJPayCheckoutCounterActivity extends SingleFragmentActivity implements ICJPayCashierContext {

    /**
     * Created lazily by getCurrentFragment and kept for the activity's life, so later calls return
     * the same page.
     */
    private PaymentConfirmFragment confirmFragment;
    /**
     * Null until showPage type 3 first adds the result page; jumpToPage removes it and sets it
     * back to null, so the next type 3 builds a fresh one.
     */
    private PaymentResultFragment resultFragment;
    /**
     * The page last shown; onBackPressed compares it with resultFragment to choose its path.
     */
    private Fragment shownFragment;
    /**
     * Empty means no pay type yet, and getCurrentPayType fills it lazily; it is never null because
     * setCurrentPayType maps null to empty.
     */
    private String currentPayType = "";
    /**
     * Set through setSelectedChannel and selectCard; its campaignB is the first fallback of
     * getCurrentPayType.
     */
    private PayChannelItem selectedChannel;

    @Override
    public Fragment getCurrentFragment() {
        if (confirmFragment == null) {
            confirmFragment = new PaymentConfirmFragment();
        }
        return confirmFragment;
    }

    @Override
    public void onFragmentShown(Fragment fragment) {
        shownFragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void onFinishAllRequested() {
        // Finishes only this activity; unlike closeAll, it sends no finish broadcast and reports
        // nothing.
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the result page, back reports whatever result is recorded and closes through the
        // finish broadcasts instead of returning to the confirm page. The resultFragment null
        // check keeps a null shownFragment from matching before any result page exists.
        if (shownFragment == resultFragment && resultFragment != null) {
            notifyCashierResult();
            return;
        }
        if (confirmFragment != null) {
            // The confirm page runs its back action first, with argument true; then the host hears
            // 104 and the activity finishes.
            confirmFragment.onBackPressedAction(true);
        }
        // setResultCode comes before notifyPayResult on the same chain, so the report carries 104.
        CashDeskManager.getInstance().setResultCode(104).notifyPayResult();
        finish();
    }

    /**
     * The pay type chosen on this screen: once a request has taken it (buildOrderInfo clears it),
     * the selected channel's; until one is chosen, the trade's default channel.
     */
    @Override
    public String getCurrentPayType() {
        // Fallback order: a pay type already set wins, then the selected channel's campaignB, then
        // the trade's default channel. For example, an empty field, a selected quick-pay card and
        // default wx give quickpay, and the field keeps that value for later calls.
        if (TextUtils.isEmpty(currentPayType) && selectedChannel != null && !TextUtils.isEmpty(selectedChannel.campaignB)) {
            currentPayType = selectedChannel.campaignB;
        }
        // Reached only when the selected channel gave nothing; a trade without a default channel
        // leaves the result empty.
        if (TextUtils.isEmpty(currentPayType) && CashDeskManager.currentTradeInfo != null
                && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.channelInfo.defaultPayChannel)) {
            currentPayType = CashDeskManager.currentTradeInfo.channelInfo.defaultPayChannel;
        }
        return currentPayType;
    }

    @Override
    public void setCurrentPayType(String payType) {
        currentPayType = payType == null ? "" : payType;
    }

    @Override
    public PayChannelItem getSelectedChannel() {
        return selectedChannel;
    }

    @Override
    public void setSelectedChannel(PayChannelItem channel) {
        selectedChannel = channel;
        // A channel without campaignB changes the selection but keeps the previous pay type, so
        // the two can differ until another channel is chosen.
        if (channel != null && !TextUtils.isEmpty(channel.campaignB)) {
            setCurrentPayType(channel.campaignB);
        }
    }

    /** Position of the bound card among the trade's quick-pay cards, -1 when it is not one. */
    @Override
    public int findCardPosition(String cardNo) {
        if (CashDeskManager.currentTradeInfo == null || cardNo == null) {
            return -1;
        }
        // i counts list positions, so the result can be used directly as an index into bankCards,
        // as selectCard does.
        int i = 0;
        for (BankCard card : CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards) {
            // A card matches by bankCardId or by cardNo, and the first match in list order wins.
            if (cardNo.equals(card.bankCardId) || cardNo.equals(card.cardNo)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public void selectCard(String cardNo) {
        int position = findCardPosition(cardNo);
        // An unknown card number leaves the current selection untouched.
        if (position >= 0) {
            BankCard card = CashDeskManager.currentTradeInfo.channelInfo.quickPayInfo.bankCards.get(position);
            // The card is rebuilt as a selected, non-one-key quick-pay item at its list index, and
            // setSelectedChannel then sets the pay type to quickpay.
            setSelectedChannel(getQuickPayItem(CashDeskManager.currentTradeInfo.channelInfo, card, true, false, position));
        }
    }

    @Override
    public PayChannelItem getAlipayItem(ChannelInfo info, boolean selected) {
        PayChannelItem item = new PayChannelItem();
        item.icon_url = info.alipayInfo.icon_url;
        item.status = info.alipayInfo.status;
        item.title = info.alipayInfo.title;
        item.sub_title = info.alipayInfo.sub_title;
        item.mark = info.alipayInfo.mark;
        item.msg = info.alipayInfo.msg;
        item.needPwd = info.alipayInfo.needPwd;
        item.account = info.alipayInfo.account;
        // cardNo and campaignB both carry the channel key, the same key that getCurrentPayType
        // returns and isDefaultChannel compares.
        item.cardNo = "alipay";
        item.campaignB = "alipay";
        // Also selected when the current pay type is alipay, which may be the trade's default; the
        // check can fill currentPayType as a side effect.
        item.selected = selected || isDefaultChannel(info, "alipay");
        return item;
    }

    @Override
    public PayChannelItem getWxItem(ChannelInfo info, boolean selected) {
        PayChannelItem item = new PayChannelItem();
        item.icon_url = info.wxPayInfo.icon_url;
        item.status = info.wxPayInfo.status;
        item.title = info.wxPayInfo.title;
        item.sub_title = info.wxPayInfo.sub_title;
        item.mark = info.wxPayInfo.mark;
        item.msg = info.wxPayInfo.msg;
        item.needPwd = info.wxPayInfo.needPwd;
        // Built like the Alipay item but without an account; wx is the key compared for the
        // default highlight.
        item.cardNo = "wx";
        item.campaignB = "wx";
        item.selected = selected || isDefaultChannel(info, "wx");
        return item;
    }

    @Override
    public PayChannelItem getBalanceItem(ChannelInfo info, boolean selected, boolean oneKey) {
        PayChannelItem item = new PayChannelItem();
        item.icon_url = info.balanceInfo.icon_url;
        item.status = info.balanceInfo.status;
        item.title = info.balanceInfo.title;
        // The sub-title is the balance msg, the same text as msg.
        item.sub_title = info.balanceInfo.msg;
        item.mark = info.balanceInfo.mark;
        item.msg = info.balanceInfo.msg;
        item.needPwd = info.balanceInfo.needPwd;
        // The balance order time, type, url and extra are carried in the item's tt fields.
        item.ttMark = info.balanceInfo.orderTime;
        item.ttTitle = info.balanceInfo.orderType;
        item.ttSubTitle = info.balanceInfo.orderUrl;
        item.ttIconUrl = info.balanceInfo.orderExtra;
        item.cardNo = "balance";
        item.campaignB = "balance";
        // type 1 marks the one-key balance row, and 0 marks the ordinary one.
        item.type = oneKey ? 1 : 0;
        // Balance is selected only by the argument, never by the current pay type.
        item.selected = selected;
        return item;
    }

    @Override
    public PayChannelItem getQuickPayItem(ChannelInfo info, BankCard card, boolean selected, boolean oneKey, int index) {
        PayChannelItem item = new PayChannelItem();
        item.icon_url = card.icon_url;
        item.type = card.type;
        item.status = card.status;
        // The title is bank name and card type name joined without a space, each null taken as
        // empty, then the last four characters of the mask in brackets. Bank B, type Debit and
        // mask ****1234 give BDebit(1234); a mask of three characters or fewer adds nothing.
        item.title = (card.bankName == null ? "" : card.bankName) + (card.cardTypeName == null ? "" : card.cardTypeName);
        if (!TextUtils.isEmpty(card.cardNoMask) && card.cardNoMask.length() > 3) {
            item.title += "(" + card.cardNoMask.substring(card.cardNoMask.length() - 4) + ")";
        }
        item.sub_title = card.msg;
        item.mark = card.mark;
        item.msg = card.msg;
        item.needPwd = card.needPwd;
        item.cardNo = card.cardNo;
        item.bankCode = card.bankCode;
        item.bankName = card.bankName;
        item.cardType = card.cardType;
        item.cardInfo = card;
        item.tag = card.tag;
        item.agreements.addAll(card.agreements);
        item.campaignB = "quickpay";
        // Only index 0 or below gets the default highlight, and only when quickpay is the current
        // pay type; selectCard passes true, so its card is selected at any index.
        item.selected = selected || (index <= 0 && isDefaultChannel(info, "quickpay"));
        return item;
    }

    /** The channel of the current pay type (the trade's default until one is chosen). */
    private boolean isDefaultChannel(ChannelInfo info, String channel) {
        return channel.equals(getCurrentPayType());
    }

    /** Adding a card goes through the bank-card pages, which the host opens as H5 here. */
    @Override
    public void showPage(int page, Object extra) {
        // With a bind url, the add-card page opens in H5Activity and the cashier stays open;
        // without a trade or url, the order ends as 113.
        if (CashDeskManager.currentTradeInfo != null && !TextUtils.isEmpty(CashDeskManager.currentTradeInfo.payTypeInfo.bindUrl)) {
            startActivity(H5Activity.createIntent(this, CashDeskManager.currentTradeInfo.payTypeInfo.bindUrl, "", true, "0", "#ffffff"));
        } else {
            onPayTypeUnavailable();
        }
    }

    @Override
    public void showPage(int page, int type, boolean animation) {
        // replace is false here, so the confirm page stays under a newly added result page.
        showPage(page, type, animation, false);
    }

    /** Type 3 shows the result page, which queries the order; the others stay on the confirm page. */
    @Override
    public void showPage(int page, int type, boolean animation, boolean replace) {
        // For type 3, the first call creates and adds the result page and hides the confirm page
        // only when replace is set; later calls just show the existing result page.
        if (type == 3) {
            if (resultFragment == null) {
                resultFragment = new PaymentResultFragment();
                if (replace && confirmFragment != null) {
                    hideFragment(confirmFragment, animation);
                }
                addFragment(resultFragment, animation);
            } else {
                showFragment(resultFragment, animation);
            }
            shownFragment = resultFragment;
        } else if (type == 2 || type == 4) {
            // Types 2 and 4 end the order with 113 instead of opening a page.
            onPayTypeUnavailable();
        } else if (confirmFragment != null) {
            // Any other type returns to the confirm page if it exists; otherwise shownFragment is
            // unchanged.
            showFragment(confirmFragment, animation);
            shownFragment = confirmFragment;
        }
    }

    /** Back from the result page to the pay confirm page. */
    @Override
    public void jumpToPage(int type) {
        if (resultFragment != null) {
            // The result page is removed rather than hidden, and the field is cleared, so its
            // state is not reused.
            removeFragment(resultFragment, true);
            resultFragment = null;
        }
        if (confirmFragment != null) {
            showFragment(confirmFragment, true);
            shownFragment = confirmFragment;
        }
    }

    @Override
    public void handleResultAction(ResultAction resultAction) {
        if (resultAction == null) {
            return;
        }
        if (!TextUtils.isEmpty(resultAction.redirectUrl)) {
            // A redirect url takes priority, and the error message is shown only when there is
            // none.
            startActivity(H5Activity.createIntent(this, resultAction.redirectUrl, "", true, "0", "#ffffff"));
        } else {
            // The toast style is the confirm page's pageType, or -1 without a trade; showToast
            // centres the toast only for style 1.
            CJPayBasicUtils.showToast(this, resultAction.errorMsg, CashDeskManager.currentTradeInfo == null ? -1 : CashDeskManager.currentTradeInfo.confirmPage.pageType);
        }
    }

    /** Hands the trade status of an order still in process to the host with the result. */
    @Override
    public void handleStatus(String status) {
        // Starts from the current callback info, or an empty map, so keys already there are kept
        // and only trade_status is set; a null status becomes empty.
        Map<String, String> info = CJPayCommonUtils.getCallBackInfoMap(this);
        if (info == null) {
            info = new HashMap<>();
        }
        info.put("trade_status", status == null ? "" : status);
        CashDeskManager.getInstance().setCallBackInfo(info);
    }

    /** Reports the recorded result (104 when none) and closes the cashier. */
    @Override
    public void notifyCashierResult() {
        // The report is sent before the finish broadcasts go out.
        CashDeskManager.getInstance().notifyPayResult();
        CJPayCommonUtils.sendFinishBroadcasts(this);
    }

    /** The chosen way to pay is not offered for this order: result 113 and the cashier closes. */
    @Override
    public void onPayTypeUnavailable() {
        // Code, callback info and report go through one chain, so the report carries 113 and the
        // current callback info.
        CashDeskManager.getInstance().setResultCode(113).setCallBackInfo(CJPayCommonUtils.getCallBackInfoMap(this)).notifyPayResult();
        CJPayCommonUtils.sendFinishBroadcasts(this);
    }

    @Override
    public void closeAll() {
        // Closes through the finish broadcasts without setting a code or reporting a result.
        CJPayCommonUtils.sendFinishBroadcasts(this);
    }

    /** While the order is with Alipay, the result page waits for it and queries the order. */
    @Override
    public void setAlipayLoading(boolean loading) {
        // Only true acts: it opens the result page with replace, so the confirm page is hidden;
        // false does nothing.
        if (loading) {
            showPage(-1, 3, true, true);
        }
    }

    /** While the order is with WeChat, the result page waits for it and queries the order. */
    @Override
    public void setWxLoading(boolean loading) {
        // Same as setAlipayLoading: only true acts, opening the result page with replace.
        if (loading) {
            showPage(-1, 3, true, true);
        }
    }
}
