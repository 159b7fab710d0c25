package com.android.ttcjpaysdk.confirm;

import android.view.View;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.helper.BankCardPageHelper;
import com.android.ttcjpaywithdraw.R;

/**
 * Withdrawing first needs a card of the user's own: the page explains and starts binding one;
 * the screen closes when the bind-card flow ends.
 */
public class WithdrawVerifyPage extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_withdraw_verify_layout;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tt_cj_pay_withdraw_verify_button).setOnClickListener(v ->
                BankCardPageHelper.startBindCard(getActivity(), 1003, () -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }));
    }

    @Override
    protected void initData() {
    }
}
