/*
 * The withdraw form reads the order from CashDeskManager.pendingConfig and the chosen way from
 * pendingTrade. It shares both with the method-select pages. initData reuses a cached order or
 * fetches one through queryData. onResume rebinds so a choice made elsewhere shows on return.
 * confirm checks the amount against the balance and then the chosen way before opening the
 * password check with the amount in cents.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fastarrival;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMethodActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.util.CJPayResponseParser;
import com.android.ttcjpaysdk.util.CJPayBasicUtils;
import com.android.ttcjpaysdk.util.WithdrawUtils;
import com.android.ttcjpaywithdraw.R;

/**
 * The withdraw page: the balance that can be withdrawn, where it goes (tap to choose another way)
 * and the amount; withdrawing asks for the pay password next.
 */
public class WithdrawQuickPayFragment extends BaseFragment {
    private TextView methodView;
    private TextView balanceView;
    private EditText amountView;
    private TextView withdrawButton;
    private View loadingView;
    /**
     * Holds the latest order query. It is cancelled when a new query starts or the user leaves.
     */
    private NetworkCall queryCall;
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_quick_pay_layout;
    }

    @Override
    protected void initView(View view) {
        methodView = view.findViewById(R.id.tt_cj_pay_withdraw_method_view);
        balanceView = view.findViewById(R.id.tt_cj_pay_withdraw_balance_view);
        amountView = view.findViewById(R.id.tt_cj_pay_withdraw_amount_input);
        withdrawButton = view.findViewById(R.id.tt_cj_pay_withdraw_confirm_button);
        loadingView = view.findViewById(R.id.tt_cj_pay_withdraw_loading_view);
        methodView.setOnClickListener(v -> {
            if (CJPayBasicUtils.isClickValid() && !loading) {
                startActivity(new Intent(getActivity(), WithdrawMethodActivity.class));
            }
        });
        withdrawButton.setOnClickListener(v -> {
            if (CJPayBasicUtils.isClickValid() && !loading) {
                confirm();
            }
        });
    }

    @Override
    protected void initData() {
        if (CashDeskManager.pendingConfig != null) {
            bind();
        } else {
            // No cached order yet: fetch one with the spinner shown and select quickpay once it
            // arrives.
            queryData(true, "quickpay");
        }
    }

    /** Back from choosing another way, the page shows the one chosen. */
    @Override
    public void onResume() {
        super.onResume();
        // bind returns early until an order exists. The first onResume, before the query answers,
        // changes nothing.
        bind();
    }

    /** Asks for the withdraw order again (tp.cashdesk.trade_create) and selects payType. */
    public void queryData(boolean showLoading, final String payType) {
        setLoading(true);
        // setLoading(true) never shows the spinner, so its visibility is set here. A refresh with
        // showLoading false still blocks taps but shows no spinner.
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (queryCall != null) {
            // Cancelling the earlier query keeps an older answer from overwriting pendingConfig
            // after a newer one.
            queryCall.cancel();
        }
        queryCall = WithdrawUtils.getWithdrawCreateRequest(new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                setLoading(false);
                JSONObject response = jsonObject.optJSONObject("response");
                if (response != null && "CD0000".equals(response.optString("code"))) {
                    CashDeskManager.pendingConfig = CJPayResponseParser.parseCashierResponse(response);
                    // Runs only after pendingConfig has been replaced, and bind then shows the
                    // outcome.
                    WithdrawUtils.selectPayType(payType);
                    bind();
                } else {
                    // On an error code, the cached order and the shown values stay as they were.
                    CJPayBasicUtils.displayToast(getActivity(), response == null ? mContext.getString(R.string.tt_cj_pay_network_error) : response.optString("msg"));
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                setLoading(false);
                CJPayBasicUtils.displayToast(getActivity(), R.string.tt_cj_pay_network_error);
            }
        });
    }

    private void bind() {
        // getActivity is null once the fragment is detached, for example when an answer arrives
        // after leaving. The views are then left alone.
        if (getActivity() == null || CashDeskManager.pendingConfig == null) {
            return;
        }
        methodView.setText(CashDeskManager.pendingTrade == null ? getString(R.string.tt_cj_pay_withdraw_choose_method) : CashDeskManager.pendingTrade.title);
        // orderStatus is the balance in cents; amountInCents compares the entered amount against
        // the same field.
        balanceView.setText(getString(R.string.tt_cj_pay_withdraw_balance, CJPayBasicUtils.formatAmount(CashDeskManager.pendingConfig.channelInfo.balanceInfo.orderStatus)));
    }

    /** The amount in cents, or -1 when it is not a positive amount within the balance. */
    private int amountInCents() {
        String text = amountView.getText().toString().trim();
        if (TextUtils.isEmpty(text) || CashDeskManager.pendingConfig == null) {
            return -1;
        }
        try {
            // Rounding absorbs float error. For example, "12.345" × 100 = 1234.5, which rounds to
            // 1235 cents, while "0.004" rounds to 0 and is rejected. Negative input also ends up
            // at -1.
            int cents = (int) Math.round(Double.parseDouble(text) * 100);
            // The bound is inclusive, so withdrawing the whole balance is allowed.
            return cents > 0 && cents <= CashDeskManager.pendingConfig.channelInfo.balanceInfo.orderStatus ? cents : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void confirm() {
        int cents = amountInCents();
        // The amount is checked before the method, so a bad amount shows its toast even when no
        // way is chosen.
        if (cents < 0) {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_withdraw_amount_error));
            return;
        }
        if (CashDeskManager.pendingTrade == null) {
            CJPayBasicUtils.displayToast(getActivity(), getString(R.string.tt_cj_pay_withdraw_choose_method));
            return;
        }
        Intent intent = new Intent(getActivity(), WithdrawPwdOrSmsCodeCheckActivity.class);
        intent.putExtra("TTCJPayKeyWithdrawCheckTypeParams", 0);
        // The amount travels as int cents, the value computed by amountInCents.
        intent.putExtra("TTCJPayKeyWithdrawAmountParams", cents);
        startActivity(intent);
    }

    /** Leaving the page drops the order query still running. */
    public void handleBackPressed() {
        if (queryCall != null) {
            queryCall.cancel();
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Only clears the spinner. Showing it is left to queryData, which chooses per call.
        if (!loading && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
