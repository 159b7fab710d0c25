/*
 * Hosts the phone binding fragment in the shared bind-card shell. buildIntent passes the new phone
 * number under KEY_NEW_PHONE_NUM and the card data under "param_ul_params", the key the other
 * bind-card pages also use.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindPhoneFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BindCardData;

public class BindPhoneActivity extends BindCardBaseActivity {

    public static final String KEY_NEW_PHONE_NUM = "param_new_phone_num";

    @Override
    public Fragment createFragment() {
        return new TTCJPayBindPhoneFragment();
    }

    public static Intent buildIntent(Context context, BindCardData bindCardData, String newPhoneNum) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_NEW_PHONE_NUM, newPhoneNum);
        intent.putExtra("param_ul_params", bindCardData);
        return intent;
    }
}
