/*
 * Builds its list from the withdraw order cached in CashDeskManager.pendingConfig and shows it
 * through PaymentMethodAdapter. Picking an item writes it to the shared
 * CashDeskManager.pendingTrade, which other withdraw pages then read. After that, the host
 * WithdrawBaseActivity closes this fragment, or the fast-arrival page opens first. Nothing is
 * fetched here, so pendingConfig must already be set by an earlier query.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.BankCard;
import com.android.ttcjpaysdk.model.ChannelInfo;
import com.android.ttcjpaysdk.model.PayChannelItem;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawBaseActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawFastArrivalActivity;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaywithdraw.R;

/**
 * Where the money goes: Alipay, the bound cards, fast arrival, or a new card. The list comes
 * from the withdraw order. A chosen way becomes the pending one and the page closes; Alipay with
 * no account yet first opens the fast-arrival page to add one.
 */
public class WithdrawCardSelectPage extends BaseFragment {
    private ListView listView;
    private View loadingView;
    private PaymentMethodAdapter adapter;
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_card_select_layout;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.tt_cj_pay_withdraw_method_list);
        loadingView = view.findViewById(R.id.tt_cj_pay_withdraw_loading_view);
        adapter = new PaymentMethodAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        adapter.setListener(new PaymentMethodAdapter.OnMethodSelectListener() {
            @Override
            public void onMethodsUpdated(List<PayChannelItem> data) {
            }

            @Override
            public void onMethodSelected(PayChannelItem method) {
                // Stored before either branch, so the fast-arrival page sees the chosen Alipay
                // item. The withdraw page's onResume also shows this choice.
                CashDeskManager.pendingTrade = method;
                // Only an item with campaignB "alipay" and an empty account goes to the
                // fast-arrival page. In that case this page stays open behind it.
                if ("alipay".equals(method.campaignB) && TextUtils.isEmpty(method.account)) {
                    startActivity(new Intent(getActivity(), WithdrawFastArrivalActivity.class));
                } else {
                    ((WithdrawBaseActivity) getActivity()).finishWithFragment(WithdrawCardSelectPage.this);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // With no cached order, the adapter is never filled and the list stays empty.
        if (CashDeskManager.pendingConfig == null) {
            return;
        }
        ChannelInfo info = CashDeskManager.pendingConfig.channelInfo;
        List<PayChannelItem> items = new ArrayList<>();
        // Items follow the order of payChannels, and names other than the three below are skipped.
        // For example, ["quickpay", "alipay"] with two bound cards gives two card rows, then
        // Alipay.
        for (String channel : info.payChannels) {
            if ("alipay".equals(channel)) {
                items.add(WithdrawUtils.toAlipayChannel(info, false));
            } else if ("quickpay".equals(channel)) {
                // quickpay adds one row per bound card, so with zero cards the channel adds
                // nothing.
                for (BankCard card : info.quickPayInfo.bankCards) {
                    items.add(WithdrawUtils.toQuickPayItem(card, false));
                }
            } else if ("quickwithdraw".equals(channel)) {
                items.add(WithdrawUtils.toQuickWithdrawItem(info, false));
            }
        }
        // createAddCardItem may return null, and then the list has no add-card row.
        PayChannelItem addCard = WithdrawUtils.createAddCardItem(getActivity());
        if (addCard != null) {
            items.add(addCard);
        }
        adapter.setItems(items);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // loadingView is used without a null check, so this must only be called after initView.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
