/*
 * Has two fixed entries, cards and password, each starting its own activity. There is no data of
 * its own to load.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.ui;

import android.content.Intent;
import android.view.View;

import com.android.ttcjpaysdk.base.BaseFragment;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaywithdraw.R;

/**
 * Payment management: the user's bank cards and the pay password.
 */
public class BankCardManagementFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.tt_cj_pay_fragment_payment_management_layout;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tt_cj_pay_payment_management_cards).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), BankCardActivity.class)));
        // Opens the password page through ForgotPasswordActivity.buildIntent, passing false as its
        // flag.
        view.findViewById(R.id.tt_cj_pay_payment_management_password).setOnClickListener(v ->
                startActivity(ForgotPasswordActivity.buildIntent(getActivity(), false)));
    }

    /**
     * Left empty because both entries are static and need no query.
     */
    @Override
    protected void initData() {
    }
}
