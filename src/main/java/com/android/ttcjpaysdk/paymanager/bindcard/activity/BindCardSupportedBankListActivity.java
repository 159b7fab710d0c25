/*
 * Shows the supported-bank list fragment in the shared bind-card shell. The bank list response
 * travels in the intent under KEY_SUPPORT_BANK.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.SupportedBankFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankListResponse;

public class BindCardSupportedBankListActivity extends BindCardBaseActivity {

    public static final String KEY_SUPPORT_BANK = "param_support_bank";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createFragment() {
        return new SupportedBankFragment();
    }

    /**
     * Works only after onCreate, since the base class creates loadingView there.
     */
    public void setLoadingEnabled(boolean enabled){
        loadingView.showLoading(enabled);
    }

    public static Intent buildIntent(Context context, BankListResponse response) {
        Intent intent = new Intent(context, BindCardSupportedBankListActivity.class);
        // Passing the response to putExtra requires BankListResponse to be Serializable or
        // Parcelable.
        intent.putExtra(KEY_SUPPORT_BANK, response);
        return intent;
    }
}
